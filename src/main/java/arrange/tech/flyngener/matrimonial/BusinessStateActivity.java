/*
 * Lists success-story names in a vertical RecyclerView. onCreate binds the adapter to the two
 * lists l_name and l_image while they are still empty, then calls fetchStories. fetchStories posts
 * to Config.SUCCESS_STORY through the shared request queue while a non-cancelable progress dialog
 * shows. On an answer without error, each result entry appends one name and one image, keeping the
 * two lists the same length, and the adapter is told to redraw. An error answer only shows the
 * server's message in a toast, and a network failure shows Volley's message.
 */
package arrange.tech.flyngener.matrimonial;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import arrange.tech.flyngener.matrimonial.Adapter.LatestStoryAdapter;
import arrange.tech.flyngener.matrimonial.common.AppSingleton;
import arrange.tech.flyngener.matrimonial.common.Config;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success stories: the names from success_stories.php, each with the on_image placeholder as its
 * picture.
 */
public class BusinessStateActivity extends AppCompatActivity {
    RecyclerView mRecyclerView;
    RelativeLayout menu_button;
    ProgressDialog progressDialog;
    /**
     * Filled only in fetchStories, where each name is added together with one image, so both lists
     * keep the same length.
     */
    ArrayList<String> l_name = new ArrayList<>();
    ArrayList<Integer> l_image = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_state);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        menu_button = (RelativeLayout) findViewById(R.id.menu_button);
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so back cannot dismiss the loader; only hideDialog, called on both the
        // answer and the failure path, closes it.
        progressDialog.setCancelable(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the empty lists before any request is made; fetchStories later adds to
        // these same list objects and calls notifyDataSetChanged on this adapter.
        mRecyclerView.setAdapter(new LatestStoryAdapter(this, l_name, l_image));
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fetchStories();
    }

    private void fetchStories() {
        String cancel_req_tag = "login";
        progressDialog.setMessage("Loading...");
        // showDialog checks isShowing first, so a second call while loading does not open another
        // dialog.
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Config.SUCCESS_STORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("STORY", "Register Response: " + response);
                // Hidden before parsing, so an answer that fails to parse, which only prints a
                // stack trace, still leaves the screen usable.
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        JSONArray result = jObj.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            l_name.add(result.getJSONObject(i).getString("name"));
                            // Every story gets the same bundled placeholder drawable, whatever the
                            // server sends for it.
                            l_image.add(R.drawable.on_image);
                        }
                        // With an empty result array nothing was added, so the list stays empty
                        // after this call.
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("STORY", "Login Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
    }

    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
