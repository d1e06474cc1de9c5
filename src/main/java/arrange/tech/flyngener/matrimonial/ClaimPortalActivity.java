/*
 * Shows the signed-in customer's profile screen and a notification badge count, both filled from
 * Volley POST requests that send the customer id stored in shared preferences. onCreate binds the
 * views, wires the buttons and bottom navigation, and starts fetchAboutMe once; its response fills
 * the name, birth date, guardian, language, education, service, marital status, photo,
 * verification icon and any amount due. onResume calls fetchNotification each time the screen
 * comes to the front, so the badge is refreshed after visiting other screens. The photo URLs and
 * the retry snackbar live in fields shared between the response handlers and the click listeners.
 */
package arrange.tech.flyngener.matrimonial;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import arrange.tech.flyngener.matrimonial.common.AppSingleton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimPortalActivity extends AppCompatActivity {
    RelativeLayout menu_button,logout_button,about_lay;

    ImageView pic,p_status;
    TextView notify_num,p_name,g_name,dob,tv_mother_tongue,tv_quli,tv_s_type,tv_status,tv_details,tv_pay;
    ProgressDialog progressDialog;
    Snackbar snackbar;
    /**
     * pay_amount is rebuilt on each profile response; the picture fields start empty and hold the
     * URLs from the last response, so a photo tap before the response arrives passes empty
     * strings.
     */
    String pay_amount="",picture1="",picture2="",picture3="";
    Button button_pay_now,button_details;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_portal);
        // The dialog is not cancelable, so back cannot close it while the profile loads; only
        // hideDialog does.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        menu_button=(RelativeLayout)findViewById(R.id.menu_button);
        logout_button=(RelativeLayout)findViewById(R.id.logout_button);
        about_lay=(RelativeLayout)findViewById(R.id.about_lay);
        pic=(ImageView)findViewById(R.id.pic);
        p_status=(ImageView)findViewById(R.id.p_status);
        p_name=(TextView)findViewById(R.id.p_name);
        g_name=(TextView)findViewById(R.id.g_name);
        dob=(TextView)findViewById(R.id.dob);
        tv_mother_tongue=(TextView)findViewById(R.id.tv_mother_tongue);
        tv_quli=(TextView)findViewById(R.id.tv_quli);
        tv_s_type=(TextView)findViewById(R.id.tv_s_type);
        tv_status=(TextView)findViewById(R.id.tv_status);
        tv_details=(TextView)findViewById(R.id.tv_details);
        tv_pay=(TextView)findViewById(R.id.tv_pay);
        button_pay_now=(Button)findViewById(R.id.button_pay_now);
        button_details=(Button)findViewById(R.id.button_details);
        notify_num=(TextView)findViewById(R.id.notify_num);
        // Closing this activity returns to whichever screen started it.
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        button_pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(ClaimPortalActivity.this, OnlinePortalActivity.class);
                startActivity(in);
            }
        });
        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClaimPortalActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        // An absent key yields an empty string, which is then sent as CUS_ID; the value is read
        // once here and captured by the details listener.
        SharedPreferences userPrefs = getSharedPreferences("prefName", MODE_PRIVATE);
        final String userId = userPrefs.getString("USER_ID_KEY", "");
        button_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(ClaimPortalActivity.this, FullDetailsActivity.class);
                // The name is read from the label at tap time, so it carries the loaded name only
                // after fetchAboutMe has filled p_name.
                in.putExtra("CUS_NAME", p_name.getText().toString());
                in.putExtra("CUS_ID", userId);
                startActivity(in);
            }
        });
        // The picture fields are read when tapped, not when the listener is set, so the latest
        // loaded URLs are passed.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(ClaimPortalActivity.this, GaragesPortalActivity.class);
                in.putExtra("CUS_P1", picture1);
                in.putExtra("CUS_P2", picture2);
                in.putExtra("CUS_P3", picture3);

                startActivity(in);
            }
        });
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Ids other than these three start nothing, yet returning true still marks
                        // the tapped item as selected.
                        switch (item.getItemId()) {
                            case R.id.home: {
                                Intent homeIntent = new Intent(ClaimPortalActivity.this, DashBoardActivity.class);
                                startActivity(homeIntent);

                                break;
                            }

                            case R.id.search: {
                                Intent searchIntent = new Intent(ClaimPortalActivity.this, UploadkycActivity.class);
                                startActivity(searchIntent);
                                break;
                            }

                            case R.id.stories_nav: {
                                Intent storiesIntent = new Intent(ClaimPortalActivity.this, BusinessStateActivity.class);
                                startActivity(storiesIntent);
                                break;
                            }
                        }

                        return true;
                    }
                });
        // onResume follows onCreate, so the badge request also starts on first display and both
        // requests are in flight together.
        fetchAboutMe();
    }
    @Override
    protected void onResume() {
        super.onResume();
        fetchNotification();
    }
    private void fetchNotification() {
        // Both requests are queued with this same tag value.
        String cancel_req_tag = "login";

        progressDialog.setMessage("Loading...");

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.portal-api.example/mobile_api/notification_count.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {



                try {

                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    System.out.println("======================================");
                    System.out.println(error);

                    if (!error) {
                        JSONArray result = jObj.getJSONArray("result");
                        // Only the first entry of result is read; an empty array makes
                        // getJSONObject(0) throw, the catch below prints it and the badge keeps
                        // its old text.
                        notify_num.setText(result.getJSONObject(0).getString("row_num"));

                    }


                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed badge request only shows a toast; there is no retry, but the next
                // onResume tries again.
                Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                SharedPreferences userPrefs = getSharedPreferences("prefName",
                        MODE_PRIVATE);

                final String userId = userPrefs.getString("USER_ID_KEY", "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", userId);

                return params;
            }

        };


        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);

    }
    private void fetchAboutMe() {
        String cancel_req_tag = "login";

        progressDialog.setMessage("Loading...");
        showDialog();


        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.portal-api.example/mobile_api/customer_details.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d("TAG", "Register Response: " + response.toString());

                // The dialog is closed before parsing, so it also closes when the JSON below fails
                // to parse. The retry snackbar is shown in that case.
                hideDialog();


                try {
                    // A new response has arrived, so a retry bar from an earlier failure is
                    // removed; a new failure below shows a fresh one.
                    if( snackbar != null )
                    {
                        snackbar.dismiss();
                    }
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");



                    if (!error) {
                        JSONArray result = jObj.getJSONArray("result");

                        // Payment is shown only when amount is neither empty nor "0"; otherwise
                        // the label and pay button are hidden.
                        if(!result.getJSONObject(0).getString("amount").equals("") && !result.getJSONObject(0).getString("amount").equals("0")) {
                            pay_amount = "";
                            // Several amounts are joined by "###"; for example "500###1000" splits
                            // into two parts and builds "Rs.500/- | Rs.1000/-", shown as "You Need
                            // To Pay - Rs.500/- | Rs.1000/-".
                            String[] amounts = result.getJSONObject(0).getString("amount").split("###");

                            if (amounts.length > 0) {
                                for (int k = 0; k < amounts.length; k++) {
                                    if (pay_amount.equals("")) {
                                        pay_amount = "Rs." + amounts[k] + "/-";
                                    } else {
                                        pay_amount = pay_amount + " | Rs." + amounts[k] + "/-";
                                    }
                                }
                            } else {
                                tv_pay.setVisibility(View.GONE);
                                button_pay_now.setVisibility(View.GONE);
                            }
                            tv_pay.setText("You Need To Pay - " + pay_amount);
                            button_pay_now.setVisibility(View.VISIBLE);
                        }else
                        {
                            tv_pay.setVisibility(View.GONE);
                            button_pay_now.setVisibility(View.GONE);
                        }

                        // Only the mode "offline" gets the verified icon; any other value,
                        // including an empty one, gets the unverified icon.
                        if(result.getJSONObject(0).getString("mode").equals("offline")){
                            p_status.setImageResource(R.drawable.verified);
                        }else{
                            p_status.setImageResource(R.drawable.unverified);
                        }
                        // Stored in fields so the photo click can forward all three URLs to the
                        // gallery screen.
                        picture1=result.getJSONObject(0).getString("picture1");
                        picture2=result.getJSONObject(0).getString("picture2");
                        picture3=result.getJSONObject(0).getString("picture3");

                        if(!result.getJSONObject(0).getString("picture1").equals("")){
                            // Picasso shows the placeholder while loading and the same image if
                            // the URL fails to load.
                            Picasso.with(ClaimPortalActivity.this).load(picture1).placeholder(R.drawable.on_image).error(R.drawable.on_image).into(pic);
                        }else{
                            if(result.getJSONObject(0).getString("gender").equals("Male")){
                                pic.setImageResource(R.drawable.on_image);
                            }else{
                                pic.setImageResource(R.drawable.on_image);
                            }
                        }

                        // The three parts are joined with single spaces, so "A", "B" and "C" give
                        // "A B C"; an empty middle name leaves a double space.
                        p_name.setText(result.getJSONObject(0).getString("first_name")+" "+result.getJSONObject(0).getString("middle_name")+" "+result.getJSONObject(0).getString("last_name"));
                        // Parts are joined in day-month-year order with hyphens, without padding.
                        dob.setText(result.getJSONObject(0).getString("dob_day")+"-"+result.getJSONObject(0).getString("dob_month")+"-"+result.getJSONObject(0).getString("dob_year"));

                        g_name.setText(result.getJSONObject(0).getString("guardian_name"));
                        tv_mother_tongue.setText(result.getJSONObject(0).getString("mother_tongue"));

                        // org.json returns the text "null" for a JSON null, so that text is turned
                        // into an empty label here and in the checks below.
                        if(result.getJSONObject(0).getString("education").equals("null")){
                            tv_quli.setText("");
                        }else{
                            tv_quli.setText(result.getJSONObject(0).getString("education"));
                        }

                        tv_status.setText(result.getJSONObject(0).getString("maritial_status"));

                        if(result.getJSONObject(0).getString("about_me").equals("null")){
                            tv_details.setText("");
                        }else{
                            tv_details.setText(result.getJSONObject(0).getString("about_me"));
                        }

                        if(result.getJSONObject(0).getString("servicetype").equals("null")){
                            tv_s_type.setText("");
                        }else{
                            // Service type and department are joined with a hyphen; only the type
                            // is checked for "null".
                            tv_s_type.setText(result.getJSONObject(0).getString("servicetype") +"-"+result.getJSONObject(0).getString("service_department"));
                        }

                    } else {
                        // The server answered but flagged an error, so the user is offered a
                        // retry.
                        showSnack();
                        hideDialog();
                    }


                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // Malformed JSON or a missing key also lands here and offers a retry; the
                    // dialog was already closed before parsing.
                    showSnack();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("me", "Login Error: " + error.getMessage());
                // A network or server failure offers the same retry as a rejected or unreadable
                // response.
                showSnack();

                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                SharedPreferences userPrefs = getSharedPreferences("prefName",
                        MODE_PRIVATE);

                final String userId = userPrefs.getString("USER_ID_KEY", "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", userId);

                return params;
            }

        };


        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);

    }
    @Override
    protected void onDestroy() {
        // A profile still on its way when the screen goes must not leave its dialog behind.
        hideDialog();
        super.onDestroy();
    }
    private void showDialog() {
        // The isShowing guards let show and hide be called more than once, as the error paths
        // above do, without double-showing or dismissing a closed dialog.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
    public void showSnack() {
        // LENGTH_INDEFINITE keeps the bar until it is dismissed; keeping it in a field lets the
        // next profile response remove it.
        snackbar = Snackbar
                .make(about_lay, "Try again! Could not connect to server or slow internet.", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // fetchAboutMe shows the loading dialog again before this bar is
                        // dismissed.
                        fetchAboutMe();
                        snackbar.dismiss();
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        // snackbar_text is the support library's message view inside the snackbar, recolored so
        // the text stands out.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
