/*
 * Payment screen. The pay button calls pay, which posts the stored customer id to
 * Config.PAY_SUCCESS_URL through the shared queue while a non-cancelable loader shows. The id is
 * read from the same prefName preferences that sign-in writes. When the answer has no error, the
 * first result's pay_amount overwrites USER_PAY_KEY, the key sign-in also fills. With or without
 * an error, the server's message is then shown.
 */
package arrange.tech.flyngener.matrimonial;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import arrange.tech.flyngener.matrimonial.common.AppSingleton;
import arrange.tech.flyngener.matrimonial.common.Config;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay now: posts the user to pay_success.php and shows its answer. Only an answer without error
 * changes the stored package amount.
 */
public class OnlinePortalActivity extends AppCompatActivity {
    RelativeLayout menu_button;
    Button button_pay;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_portal);
        menu_button = (RelativeLayout) findViewById(R.id.menu_button);
        button_pay = (Button) findViewById(R.id.button_pay);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        button_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new request; while the modal loader is showing, further taps do
                // not reach the button.
                pay();
            }
        });
    }

    private void pay() {
        String cancel_req_tag = "login";
        progressDialog.setMessage("Loading...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Config.PAY_SUCCESS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("PAY", "Register Response: " + response);
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        // An empty result array throws here, and the catch then skips both the
                        // saved amount and the toast.
                        String pay_amount = jObj.getJSONArray("result").getJSONObject(0).getString("pay_amount");
                        getSharedPreferences("prefName", MODE_PRIVATE).edit().putString("USER_PAY_KEY", pay_amount).apply();
                    }
                    // Outside the if, so the toast shows for both a successful answer and an error
                    // answer.
                    Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("PAY", "Login Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, not when pay is called; if no id was stored,
                // the empty string is sent.
                SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", prefs.getString("USER_ID_KEY", ""));
                return params;
            }
        };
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
