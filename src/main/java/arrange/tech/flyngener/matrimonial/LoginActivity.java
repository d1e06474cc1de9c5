/*
 * Sign-in screen. The click handler trims both fields and stops at the first empty one with an
 * inline error; otherwise login posts user_id and password to Config.LOGIN through the shared
 * queue while a non-cancelable loader shows. On an answer without error, the first result entry
 * supplies four fields that are written to the preferences. The dashboard then opens and this
 * activity finishes, so back does not return to the form. An error answer shows the server's
 * message, and a network failure shows Volley's message.
 */
package arrange.tech.flyngener.matrimonial;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * The launcher. A successful sign-in stores the user's id, name, gender and paid amount in
 * "prefName", which every other screen reads, and opens the home screen.
 */
public class LoginActivity extends AppCompatActivity {
    EditText user_id, password;
    Button button_login;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        user_id = (EditText) findViewById(R.id.user_id);
        password = (EditText) findViewById(R.id.password);
        button_login = (Button) findViewById(R.id.button_login);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so a value made only of spaces counts as empty, and surrounding spaces
                // are not sent.
                String id = user_id.getText().toString().trim();
                String pass = password.getText().toString().trim();
                // The id is checked before the password, so when both are empty only the id field
                // shows an error.
                if (id.equals("")) {
                    user_id.setError("Enter your user id");
                } else if (pass.equals("")) {
                    password.setError("Enter your password");
                } else {
                    login(id, pass);
                }
            }
        });
    }

    /**
     * Both arguments are final because the anonymous request's getParams reads them later, when
     * Volley builds the POST body.
     */
    private void login(final String id, final String pass) {
        String cancel_req_tag = "login";
        progressDialog.setMessage("Loading...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Config.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("LOGIN", "Register Response: " + response);
                // Hidden before parsing, so the loader goes away on any answer, including one that
                // fails to parse.
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        // Only the first result entry is used. An empty array throws
                        // JSONException, which is caught below, so nothing is saved and the form
                        // stays open.
                        JSONObject user = jObj.getJSONArray("result").getJSONObject(0);
                        SharedPreferences.Editor editor = getSharedPreferences("prefName", MODE_PRIVATE).edit();
                        editor.putString("USER_ID_KEY", user.getString("customer_id"));
                        editor.putString("USER_NAME_KEY", user.getString("name"));
                        editor.putString("USER_GENDER_KEY", user.getString("gender"));
                        editor.putString("USER_PAY_KEY", user.getString("pay_amount"));
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so the screens opened next already read the new
                        // values.
                        editor.apply();
                        startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
                        // Finishing removes the login form from the back stack.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LOGIN", "Login Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                // The loader is hidden on failure too, so the user can try again.
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request and sends these pairs as a
                // form-encoded body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", id);
                params.put("password", pass);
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
