/*
 * Shows one customer's full profile. The screen reads a name and an id from the intent that
 * started it, puts the name in the title, then posts the id to a remote details endpoint through
 * the shared Volley queue. While the request runs, a non-cancelable progress dialog covers the
 * screen. The response listener or the error listener hides it, and onDestroy hides it too if the
 * screen closes first. On a successful reply, the first record of the result array fills each
 * TextView with a label in a font colour tag followed by the value.
 */
package arrange.tech.flyngener.matrimonial;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import arrange.tech.flyngener.matrimonial.common.AppSingleton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullDetailsActivity extends AppCompatActivity {
    RelativeLayout menu_button;
    /**
     * One TextView per displayed field. Each is bound in onCreate and written only in the success
     * branch of the response listener, so an error reply, a network failure or bad JSON leaves the
     * text the layout gives them.
     */
    TextView head_title,guardian_name,cus_package,cus_age,cus_education,cus_height,cus_weight,cus_religion,cus_caste,cus_subcaste,cus_gon,cus_gothram,cus_rassi,education,cus_profession,department,maritial_status,monthly_income,father_alive,mother_alive,no_of_elder_brother,no_of_elder_sister,no_of_younger_brother,no_of_younger_sister,elder_brother_married,elder_sister_married,younger_brother_married,younger_sister_married,blood_group,eating_habits,no_children,l_religion,l_caste,l_age_from,l_age_to,l_height_from,l_height_to,l_education,l_employee_type,l_monthly_income;
    /**
     * Shared by showDialog and hideDialog. It is created in onCreate before full_details runs, so
     * the listeners always find it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_details);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the back key cannot close it while the profile loads. Only the two
        // listeners or onDestroy dismiss it.
        progressDialog.setCancelable(false);

        // Every view must be bound before full_details is called below, because the response
        // listener writes straight into these fields.
        menu_button = (RelativeLayout) findViewById(R.id.menu_button);
        head_title = (TextView) findViewById(R.id.head_title);
        guardian_name = (TextView) findViewById(R.id.guardian_name);
        cus_package  = (TextView) findViewById(R.id.cus_package);
        cus_age  = (TextView) findViewById(R.id.cus_age);
        cus_education  = (TextView) findViewById(R.id.cus_education);
        cus_height  = (TextView) findViewById(R.id.cus_height);
        cus_religion  = (TextView) findViewById(R.id.cus_religion);
        cus_weight  = (TextView) findViewById(R.id.cus_weight);
        cus_caste  = (TextView) findViewById(R.id.cus_caste);
        cus_subcaste  = (TextView) findViewById(R.id.cus_subcaste);
        cus_gon  = (TextView) findViewById(R.id.cus_gon);
        cus_gothram  = (TextView) findViewById(R.id.cus_gothram);
        cus_rassi  = (TextView) findViewById(R.id.cus_rassi);
        education  = (TextView) findViewById(R.id.education);
        cus_profession  = (TextView) findViewById(R.id.cus_profession);
        department  = (TextView) findViewById(R.id.department);
        maritial_status = (TextView) findViewById(R.id.maritial_status);
        monthly_income  = (TextView) findViewById(R.id.monthly_income);
        father_alive  = (TextView) findViewById(R.id.father_alive);
        mother_alive  = (TextView) findViewById(R.id.mother_alive);
        no_of_elder_brother  = (TextView) findViewById(R.id.no_of_elder_brother);
        no_of_elder_sister = (TextView) findViewById(R.id.no_of_elder_sister);
        no_of_younger_brother  = (TextView) findViewById(R.id.no_of_younger_brother);
        no_of_younger_sister  = (TextView) findViewById(R.id.no_of_younger_sister);
        elder_brother_married  = (TextView) findViewById(R.id.elder_brother_married);
        elder_sister_married  = (TextView) findViewById(R.id.elder_sister_married);
        younger_brother_married  = (TextView) findViewById(R.id.younger_brother_married);
        younger_sister_married  = (TextView) findViewById(R.id.younger_sister_married);
        blood_group  = (TextView) findViewById(R.id.blood_group);
        eating_habits  = (TextView) findViewById(R.id.eating_habits);
        no_children  = (TextView) findViewById(R.id.no_children);
        l_religion  = (TextView) findViewById(R.id.l_religion);
        l_caste  = (TextView) findViewById(R.id.l_caste);
        l_age_from  = (TextView) findViewById(R.id.l_age_from);
        l_age_to  = (TextView) findViewById(R.id.l_age_to);
        l_height_from  = (TextView) findViewById(R.id.l_height_from);
        l_height_to  = (TextView) findViewById(R.id.l_height_to);
        l_education  = (TextView) findViewById(R.id.l_education);
        l_employee_type  = (TextView) findViewById(R.id.l_employee_type);
        l_monthly_income  = (TextView) findViewById(R.id.l_monthly_income);

        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the screen. A request still in flight is not cancelled here, but
                // onDestroy hides its dialog.
                finish();
            }
        });

        Intent in = getIntent();
        // If the CUS_NAME extra is absent, the concatenation below shows the word null, giving
        // "Details of null".
        String CUS_NAME = in.getStringExtra("CUS_NAME");
        final String CUS_ID = in.getStringExtra("CUS_ID");

       head_title.setText("Details of "+CUS_NAME);
        // Started last, so the dialog and all views are ready before any listener can run.
        full_details(CUS_ID);


    }

    /**
     * Queues a POST whose only form parameter is customer_id and returns at once. Volley later
     * calls one of the two listeners on the main thread. A reply such as
     * {"error":false,"result":[{...}]} fills the views from result[0]. The request is added to the
     * AppSingleton queue under the tag held in cancel_req_tag.
     */
    private void full_details(final String customer_id) {
        // Tag used to cancel the request
        String cancel_req_tag = "login";
        // The message is set before showing. showDialog does nothing if the dialog is already up.
        progressDialog.setMessage("Loading...");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.portal.example/mobile_api/full_details.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("TAG", "Register Response: " + response);
                // Hidden before parsing starts, so a JSONException thrown below still leaves the
                // screen usable.
                hideDialog();

                try {
                    // A body that is not a JSON object throws here, is caught below, and nothing
                    // is filled.
                    JSONObject jObj = new JSONObject(response);

                    // getBoolean throws if the key is missing. The strings "true" and "false" are
                    // accepted as well as real booleans.
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);


                    // Check for error node in json
                    if (!error) {

                        // Only element 0 is read and any further elements are ignored. An empty
                        // array makes getJSONObject(0) throw, which is caught below. A missing key
                        // throws at its own getString, so views set before it keep their new text
                        // and those after it stay unchanged.
                        JSONArray array = jObj.getJSONArray("result");
                        // getString returns a JSON null as the word null. replace removes every
                        // occurrence of that text, so {"guardian_name":null} shows as "Guardian
                        // Name: " with nothing after it. Html.fromHtml parses the whole string, so
                        // any markup inside a server value is interpreted too.
                        guardian_name.setText(Html.fromHtml("<font color='#939393' >Guardian Name: </font>" + array.getJSONObject(0).getString("guardian_name").replace("null", "")));
                        cus_package.setText(Html.fromHtml("<font color='#939393' >Package: </font>" + array.getJSONObject(0).getString("amount").replace("null", "")));
                        // The unit is appended even when the value is empty. An age of "27" shows
                        // "Age: 27yrs", while a null age shows "Age: yrs".
                        cus_age.setText(Html.fromHtml("<font color='#939393' >Age: </font>" + array.getJSONObject(0).getString("age").replace("null", "")+"yrs"));
                        cus_height.setText(Html.fromHtml("<font color='#939393' >Height: </font>" + array.getJSONObject(0).getString("height").replace("null", "") +"ft"));
                        cus_weight.setText(Html.fromHtml("<font color='#939393' >Weight: </font>" + array.getJSONObject(0).getString("weight").replace("null", "") +"Kg"));
                        // The cus_education view is used for the skin_color key, under the label
                        // Skin Color. The education key goes to the separate education view below.
                        cus_education.setText(Html.fromHtml("<font color='#939393' >Skin Color: </font>" + array.getJSONObject(0).getString("skin_color").replace("null", "")));
                        cus_religion.setText(Html.fromHtml("<font color='#939393' >Religion: </font>" + array.getJSONObject(0).getString("religion_name").replace("null", "")));
                        cus_caste.setText(Html.fromHtml("<font color='#939393' >Caste: </font>" + array.getJSONObject(0).getString("caste_name").replace("null", "")));
                        cus_subcaste.setText(Html.fromHtml("<font color='#939393' >Subcaste: </font>" + array.getJSONObject(0).getString("sub_caste_name").replace("null", "")));

                        cus_gothram.setText(Html.fromHtml("<font color='#939393' >Gothram: </font>" + array.getJSONObject(0).getString("gothram_name").replace("null", "")));
                        cus_gon.setText(Html.fromHtml("<font color='#939393' >Gon: </font>" + array.getJSONObject(0).getString("gon_name").replace("null", "")));
                        cus_rassi.setText(Html.fromHtml("<font color='#939393' >Rassi: </font>" + array.getJSONObject(0).getString("raasi_name").replace("null", "")));
                        education.setText(Html.fromHtml("<font color='#939393' >Education: </font>" + array.getJSONObject(0).getString("education").replace("null", "")));
                        // The Profession line takes its value from the servicetype key.
                        cus_profession.setText(Html.fromHtml("<font color='#939393' >Profession: </font>" + array.getJSONObject(0).getString("servicetype").replace("null", "")));
                        // Four values are joined by single spaces. Empty ones still leave their
                        // separators, so a service_department of "Sales" with the other three null
                        // builds "Sales" followed by three spaces.
                        department.setText(Html.fromHtml("<font color='#939393' >Department: </font>" + array.getJSONObject(0).getString("service_department").replace("null", "") +" "+ array.getJSONObject(0).getString("business_type").replace("null", "")+" "+array.getJSONObject(0).getString("business_place").replace("null", "")+" "+array.getJSONObject(0).getString("placetype").replace("null", "")));
                        maritial_status.setText(Html.fromHtml("<font color='#939393' >Maritial Status: </font>" + array.getJSONObject(0).getString("maritial_status").replace("null", "")));
                        monthly_income.setText(Html.fromHtml("<font color='#939393' >Monthly Income: </font>" + array.getJSONObject(0).getString("monthly_income").replace("null", "")));
                        // The alive flag and the occupation are joined by one space. For example,
                        // "Yes" and "Farmer" give "Father Alive: Yes Farmer".
                        father_alive.setText(Html.fromHtml("<font color='#939393' >Father Alive: </font>" + array.getJSONObject(0).getString("fatheralive").replace("null", "")+" "+array.getJSONObject(0).getString("father_occupation").replace("null", "")));
                        mother_alive.setText(Html.fromHtml("<font color='#939393' >Mother Alive: </font>" + array.getJSONObject(0).getString("motheralive").replace("null", "")+" "+array.getJSONObject(0).getString("mother_occupation").replace("null", "")));
                        // The elder counts come from no_of_brother and no_of_sister. The younger
                        // counts and the married flags use the keys ending in _younger.
                        no_of_elder_brother.setText(Html.fromHtml("<font color='#939393' >No Of Elder Brother: </font>" + array.getJSONObject(0).getString("no_of_brother").replace("null", "")));
                        no_of_elder_sister.setText(Html.fromHtml("<font color='#939393' >No Of Elder Sister: </font>" + array.getJSONObject(0).getString("no_of_sister").replace("null", "")));
                        no_of_younger_brother.setText(Html.fromHtml("<font color='#939393' >No Of Younger Brother: </font>" + array.getJSONObject(0).getString("no_of_brother_younger").replace("null", "")));
                        no_of_younger_sister.setText(Html.fromHtml("<font color='#939393' >No Of Younger Sister: </font>" + array.getJSONObject(0).getString("no_of_sister_younger").replace("null", "")));
                        elder_brother_married.setText(Html.fromHtml("<font color='#939393' >Elder Brother Married: </font>" + array.getJSONObject(0).getString("married_brother").replace("null", "")));
                        elder_sister_married.setText(Html.fromHtml("<font color='#939393' >Elder Sister Married: </font>" + array.getJSONObject(0).getString("married_sister").replace("null", "")));
                        younger_brother_married.setText(Html.fromHtml("<font color='#939393' >Younger Brother Married: </font>" + array.getJSONObject(0).getString("married_brother_younger").replace("null", "")));
                        younger_sister_married.setText(Html.fromHtml("<font color='#939393' >Younger Sister Married: </font>" + array.getJSONObject(0).getString("married_sister_younger").replace("null", "")));
                        blood_group.setText(Html.fromHtml("<font color='#939393' >Blood Group: </font>" + array.getJSONObject(0).getString("blood_group").replace("null", "")));
                        eating_habits.setText(Html.fromHtml("<font color='#939393' >Eating Habits: </font>" + array.getJSONObject(0).getString("eating_habits").replace("null", "")));
                        no_children.setText(Html.fromHtml("<font color='#939393' >No Of Children: </font>" + array.getJSONObject(0).getString("no_of_children").replace("null", "")));
                        // The l_ views take the preferred_ keys. Their labels Religion, Caste and
                        // Monthly Income repeat labels used above, so only the layout position
                        // tells the two sets apart.
                        l_religion.setText(Html.fromHtml("<font color='#939393' >Religion: </font>" + array.getJSONObject(0).getString("preferred_religion").replace("null", "")));
                        l_caste.setText(Html.fromHtml("<font color='#939393' >Caste: </font>" + array.getJSONObject(0).getString("preferred_cast").replace("null", "")));
                        l_age_from.setText(Html.fromHtml("<font color='#939393' >Age From: </font>" + array.getJSONObject(0).getString("preferred_age_from").replace("null", "")));
                        l_age_to.setText(Html.fromHtml("<font color='#939393' >Age To: </font>" + array.getJSONObject(0).getString("preferred_age_to").replace("null", "")));
                        l_height_from.setText(Html.fromHtml("<font color='#939393' >Height From: </font>" + array.getJSONObject(0).getString("preferred_height_from").replace("null", "")));
                        l_height_to.setText(Html.fromHtml("<font color='#939393' >Height To: </font>" + array.getJSONObject(0).getString("preferred_height_to").replace("null", "")));
                        l_education.setText(Html.fromHtml("<font color='#939393' >Education Type: </font>" + array.getJSONObject(0).getString("preferred_educationtype").replace("null", "")));
                        l_employee_type.setText(Html.fromHtml("<font color='#939393' >Employment Type: </font>" + array.getJSONObject(0).getString("preferred_occupationcategory").replace("null", "")));
                        l_monthly_income.setText(Html.fromHtml("<font color='#939393' >Monthly Income: </font>" + array.getJSONObject(0).getString("preferred_monthly_income").replace("null", "")));

                    }
                } catch (JSONException e) {
                    // A parse failure is only printed. The dialog was already hidden above, and
                    // the user gets no message.
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here. The failure is logged, the views are left
                // unchanged and the dialog is closed.
                Log.e("", "Login Error: " + error.getMessage());
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {


                SharedPreferences userPrefs = getSharedPreferences("prefName", MODE_PRIVATE);
                String id = userPrefs.getString("USER_ID_KEY", "");
                String gender = userPrefs.getString("USER_GENDER_KEY", "");


                // Posting parameters to the details url
                Map<String, String> params = new HashMap<String, String>();
                // customer_id is the final parameter of full_details, captured here, and it is the
                // only value sent.
                params.put("customer_id", customer_id);

                return params;
            }

        };

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
    }

    @Override
    protected void onDestroy() {
        // A profile still on its way when the screen goes must not leave its dialog behind.
        hideDialog();
        super.onDestroy();
    }

    private void showDialog() {
        // The guard makes repeated calls harmless, so a second load never stacks another show.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        // Dismisses only when the dialog is showing, so the listeners and onDestroy can each call
        // this in any order.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
