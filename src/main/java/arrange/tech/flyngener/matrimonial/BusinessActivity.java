/*
 * Shows the signed-in user's received tags as a paged list of cards and records a like, dislike or
 * hold answer for each card. fetchOfficeTags posts the stored user id and the current page_num,
 * then parses the JSON result into sixteen parallel string lists. On page 0 it builds a
 * BusinessAdapter that keeps those same list objects, so later pages append rows in place.
 * Pull-to-refresh resets page_num to 0 and fetches again, and onResume refreshes the notification
 * count badge. Every list must hold an entry for each card index, and npic1 alone sets the row
 * count.
 */
package arrange.tech.flyngener.matrimonial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import arrange.tech.flyngener.matrimonial.common.AppSingleton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessActivity  extends AppCompatActivity{

    RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    BusinessAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    private static final String TAG = "BusinessActivity";
    RelativeLayout menu_button,logout_button;
    Button add_business,submit_check_button;
    String selectDate,format,format1,selectedMonth,selectedYear;
    /**
     * Parallel per-row lists from npic1 through modeList: entry k of each list describes the same
     * card. Every page-0 response replaces these initial empty lists, and the adapter only
     * displays the list objects that were present when it was built.
     */
    ArrayList<String> npic1=new ArrayList<>();
    ArrayList<String> npic2=new ArrayList<>();
    ArrayList<String> npic3=new ArrayList<>();
    ArrayList<String> id_sent_date_tag=new ArrayList<>();
    ArrayList<String> tag_customer_id=new ArrayList<>();
    ArrayList<String> tag_id=new ArrayList<>();
    ArrayList<String> name=new ArrayList<>();
    ArrayList<String> liked_no=new ArrayList<>();
    ArrayList<String> liked_status=new ArrayList<>();
    ArrayList<String> opliked_status=new ArrayList<>();
    ArrayList<String> meeting_date_time=new ArrayList<>();
    ArrayList<String> meet_place=new ArrayList<>();
    ArrayList<String> meet_address=new ArrayList<>();
    ArrayList<String> like_numList=new ArrayList<>();
    ArrayList<String> short_numList=new ArrayList<>();
    ArrayList<String> modeList=new ArrayList<>();


    /**
     * The next page to request. At 0, the next response replaces every list and builds a new
     * adapter; after that it goes up by one each time a page of rows has been applied. showDialog
     * and hideDialog also check it.
     */
    int page_num=0;
    /**
     * Cleared on refresh and whenever a later page's response has been handled.
     */
    boolean isLoading=false;
    TextView page_count,notify_num;
    Calendar myCalendar = Calendar.getInstance();
    String billAdd = "";
    String shippAdd = "";
    String order_id = "";

    /**
     * Blocks the screen only while the first page loads; showDialog and hideDialog decide when it
     * appears.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        menu_button = (RelativeLayout) findViewById(R.id.menu_button);
        logout_button = (RelativeLayout) findViewById(R.id.logout_button);
        notify_num=(TextView) findViewById(R.id.notify_num);

        page_count=(TextView) findViewById(R.id.page_count);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false); // set cancelable to false



        // Tells RecyclerView that adapter changes never resize the list view itself, so inserts
        // and removals don't force a layout of its parent.
        mRecyclerView.setHasFixedSize(true);


        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);



        // page_num is still 0 here, so this first response creates and installs the adapter; until
        // then the RecyclerView has none.
        fetchOfficeTags();


        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the activity that opened it.
                finish();
            }
        });



        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens NotificationActivity; the button does not sign the user out.
                Intent intent = new Intent(BusinessActivity.this, NotificationActivity.class);
                startActivity(intent);

            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the next response rebuild all lists and the adapter
                // instead of appending to them.
                page_num=0;
                isLoading=false;
                // The spinner stays up until the response or error listener in fetchOfficeTags
                // clears it.
                swipeRefreshLayout.setRefreshing(true);
                fetchOfficeTags();
            }
        });





    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first start and on every return to this screen, so the badge is fetched again
        // after NotificationActivity closes.
        fetchNotification();
    }



    /**
     * Posts the stored user id and writes the row_num of the first result object into the
     * notify_num badge. The dialog is not shown, so this runs without blocking the screen. A
     * server error flag leaves the badge unchanged, a parse failure only prints a stack trace, and
     * a network failure shows a toast.
     */
    private void fetchNotification() {
        // Tag used to cancel the request
        String cancel_req_tag = "login";

        progressDialog.setMessage("Loading...");

        StringRequest strReq = new StringRequest(Request.Method.POST,"https://www.app-backend.example/mobile_api/notification_count.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws JSONException when "error" is missing or not a boolean,
                    // which goes to the catch and leaves the badge as it was.
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);
                    // Check for error node in json
                    if (!error) {




                        JSONArray result = jObj.getJSONArray("result");
                        // Only index 0 is read; an empty result array throws here and ends in the
                        // catch.
                        notify_num.setText(result.getJSONObject(0).getString("row_num"));



                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows Volley's own error text; the badge keeps its previous value.
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters

                SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                // An absent id falls back to the empty string, which is still posted as
                // customer_id. The other two requests read the id the same way.
                String user_id = prefs.getString("USER_ID_KEY", "");


                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", user_id);


                return params;
            }

        };

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
    }





    /**
     * Loads one page of tags for the stored user. A success on page 0 replaces all lists and
     * installs a new adapter, and a success on a later page drops the trailing loading row and
     * appends. An error flag on page 0 hides the list and shows the server's message. On a later
     * page it is taken as the end of the data and shows "End". page_num advances only after rows
     * have been applied.
     */
    private void fetchOfficeTags() {
        // Tag used to cancel the request
        String cancel_req_tag = "login";

        progressDialog.setMessage("Loading...");

        // Shows the dialog only on page 0, so later pages load behind the visible list without
        // blocking it.
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,"https://www.app-backend.example/mobile_api/office_tag_list.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Register Response: " + response.toString());
                // Both calls run before parsing, so the dialog and the refresh spinner clear even
                // when the body fails to parse.
                hideDialog();
                swipeRefreshLayout.setRefreshing(false);

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);
                    // Check for error node in json
                    if (!error) {

                        // Made visible again in case an earlier empty first page hid it.
                        mRecyclerView.setVisibility(View.VISIBLE);




                        // The first page builds new lists, and the adapter made below keeps these
                        // same references. Later pages append to them in place so the adapter sees
                        // the new rows. Reassigning any list after page 0 would leave the adapter
                        // showing the old one.
                        if(page_num==0)
                        {
                            npic1 = new ArrayList<>();
                            npic2 = new ArrayList<>();
                            npic3 = new ArrayList<>();
                            id_sent_date_tag = new ArrayList<>();
                            tag_customer_id = new ArrayList<>();
                            tag_id = new ArrayList<>();
                            name = new ArrayList<>();
                            liked_no = new ArrayList<>();
                            liked_status = new ArrayList<>();
                            opliked_status = new ArrayList<>();
                            meeting_date_time = new ArrayList<>();
                            meet_place = new ArrayList<>();
                            meet_address = new ArrayList<>();
                            like_numList = new ArrayList<>();
                            short_numList = new ArrayList<>();
                            modeList = new ArrayList<>();

                        }else {

                            // remove loading item
                            npic1.remove(npic1.size()-1);
                            // After the removal, the new size equals the removed row's index. With
                            // 11 entries and the loading row at 10, the size drops to 10 and row
                            // 10 is reported removed.
                            int scrollPosition = npic1.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                        }


                        // Read before the result array, so a response without this key throws and
                        // adds none of this page's rows.
                        String tag_num_count = jObj.getString("tag_num_count");


                        JSONArray result = jObj.getJSONArray("result");
                        // Each object must carry all sixteen keys. getString throws on a missing
                        // key, and the catch ends the page there after the lists before it have
                        // already taken that row's value.
                        for (int i = 0; i < result.length(); i++) {
                            npic1.add(result.getJSONObject(i).getString("npic1"));
                            npic2.add(result.getJSONObject(i).getString("npic2"));
                            npic3.add(result.getJSONObject(i).getString("npic3"));

                            id_sent_date_tag.add(result.getJSONObject(i).getString("id_sent_date_tag"));
                            tag_customer_id.add(result.getJSONObject(i).getString("tag_customer_id"));

                            tag_id.add(result.getJSONObject(i).getString("tag_id"));

                            name.add(result.getJSONObject(i).getString("name"));
                            liked_no.add(result.getJSONObject(i).getString("liked_no"));
                            liked_status.add(result.getJSONObject(i).getString("liked_status"));
                            opliked_status.add(result.getJSONObject(i).getString("opliked_status"));
                            // org.json returns a JSON null as the text "null", and
                            // onBindViewHolder checks for that text in the meeting fields.
                            meeting_date_time.add(result.getJSONObject(i).getString("meeting_date_time"));
                            meet_place.add(result.getJSONObject(i).getString("meet_place"));
                            meet_address.add(result.getJSONObject(i).getString("meet_address"));
                            like_numList.add(result.getJSONObject(i).getString("like_num"));
                            short_numList.add(result.getJSONObject(i).getString("short_num"));
                            modeList.add(result.getJSONObject(i).getString("mode"));



                        }


                        // Shows the server's total count, not the number of rows loaded so far.
                        page_count.setText("Total: "+tag_num_count);

                        if(page_num==0)
                        {
                            // The adapter keeps these exact list objects, which is why later pages
                            // must mutate them rather than replace them.
                            mAdapter = new BusinessAdapter(BusinessActivity.this, npic1, npic2,npic3, id_sent_date_tag,tag_customer_id,tag_id,name,liked_no,liked_status,opliked_status,meeting_date_time,meet_place,meet_address,like_numList,short_numList,modeList,mRecyclerView);
                            mRecyclerView.setAdapter(mAdapter);

                            // The next request asks for page 1 and takes the append path.
                            page_num++;
                        }else {
                            // Rebinds every row after the append, because the inserted positions
                            // are not reported one by one.
                            mAdapter.notifyDataSetChanged();
                            isLoading=false;
                            page_num++;
                        }


                    } else {

                        if(page_num==0)
                        {
                            // INVISIBLE keeps the list's space in the layout while hiding stale
                            // rows; the success branch sets it visible again.
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            String errorMsg = jObj.getString("message");
                            Toast.makeText(getApplicationContext(),errorMsg, Toast.LENGTH_SHORT).show();
                        }else {
                            // remove loading item
                            npic1.remove(npic1.size()-1);
                            int scrollPosition = npic1.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                            isLoading=false;
                            // page_num is not advanced here, so any further request asks for the
                            // same page again.
                            String errorMsg = "End";
                            Toast.makeText(getApplicationContext(),errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body only prints a trace; the dialog and spinner were already
                    // cleared above, and the lists stay as they were.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves page_num and the lists unchanged, so pulling to refresh
                // retries from page 0.
                Log.e(TAG, "Login Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
                // Clears the spinner so the user can pull again.
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters

                SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                // Same stored id and empty-string fallback as fetchNotification.
                String user_id = prefs.getString("USER_ID_KEY", "");


                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", user_id);
                // Sent as it stands when the request goes out. It only advances after a page is
                // applied, so a failed request asks for the same page again.
                params.put("page_num", Integer.toString(page_num));



                return params;
            }

        };

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);

    }






    /**
     * isShowing prevents a second show call when a refresh starts while the dialog is already up.
     */
    private void showDialog() {
        if (page_num==0&&!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * The check uses page_num at the moment of the call. The success branch calls this before
     * page_num is incremented, so the first page's dialog is still dismissed.
     */
    private void hideDialog() {
        if (page_num==0&&progressDialog.isShowing())
            progressDialog.dismiss();
    }




    /**
     * Renders each index of the activity's lists as a tag card, or as a loading row when npic1
     * holds null at that index, and posts the user's answer through like_func. It reads the lists
     * by reference, so it sees rows that later pages append.
     */
    public class BusinessAdapter extends RecyclerView.Adapter {

        Activity context;

        ArrayList<String> npic1=new ArrayList<>();
        ArrayList<String> npic2=new ArrayList<>();
        ArrayList<String> npic3=new ArrayList<>();
        ArrayList<String> id_sent_date_tag=new ArrayList<>();
        ArrayList<String> tag_customer_id=new ArrayList<>();
        ArrayList<String> tag_id=new ArrayList<>();
        ArrayList<String> name=new ArrayList<>();
        ArrayList<String> liked_no=new ArrayList<>();
        ArrayList<String> liked_status=new ArrayList<>();
        ArrayList<String> opliked_status=new ArrayList<>();
        ArrayList<String> meeting_date_time=new ArrayList<>();
        ArrayList<String> meet_place=new ArrayList<>();
        ArrayList<String> meet_address=new ArrayList<>();
        ArrayList<String> like_numList=new ArrayList<>();
        ArrayList<String> short_numList=new ArrayList<>();
        ArrayList<String> modeList=new ArrayList<>();






        private static final String TAG = "DoubleBookingsDetectedAdapter";

        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;

        /**
         * Stores the given lists without copying them, so the activity and the adapter share the
         * same objects.
         */
        @SuppressLint("LongLogTag")
        public BusinessAdapter(Activity cont, ArrayList<String> npic1, ArrayList<String> npic2, ArrayList<String> npic3, ArrayList<String> id_sent_date_tag, ArrayList<String> tag_customer_id, ArrayList<String> tag_id, ArrayList<String> name, ArrayList<String> liked_no, ArrayList<String> liked_status, ArrayList<String> opliked_status, ArrayList<String> meeting_date_time, ArrayList<String> meet_place, ArrayList<String> meet_address, ArrayList<String> like_numList, ArrayList<String> short_numList, ArrayList<String> modeList, RecyclerView recyclerView) {

            this.context = cont;
            this.modeList = modeList;
            this.short_numList = short_numList;
            this.like_numList = like_numList;
            this.npic1 = npic1;
            this.npic2 = npic2;
            this.npic3=npic3;
            this.id_sent_date_tag=id_sent_date_tag;
            this.tag_customer_id=tag_customer_id;
            this.tag_id=tag_id;
            this.name=name;
            this.liked_no=liked_no;
            this.liked_status=liked_status;
            this.opliked_status=opliked_status;
            this.meeting_date_time=meeting_date_time;
            this.meet_place=meet_place;
            this.meet_address=meet_address;
        }


        /**
         * getItemViewType returns only VIEW_TYPE_ITEM or VIEW_TYPE_LOADING.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            // Any view type other than VIEW_TYPE_ITEM gets the loading layout.
            if(viewType == VIEW_TYPE_ITEM){

                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.office_tag, viewGroup, false);
                viewHolder = new ViewHolder(v);

            }else{

                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_loading, viewGroup, false);
                viewHolder = new LoadingViewHolder(v);
            }


            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Final so the click listeners below can capture it. Each listener acts on the
            // position from bind time until the card is bound again.
            final int i = position;
            // Loading rows skip this branch; every list read below needs an entry at i.
            if(viewHolder instanceof ViewHolder){
                ((ViewHolder) viewHolder).tag_date.setText(Html.fromHtml("<font color='#939393' >Tag Received Date: </font>"+id_sent_date_tag.get(i)));
                ((ViewHolder) viewHolder).cus_id.setText(Html.fromHtml(tag_customer_id.get(i)));
                ((ViewHolder) viewHolder).name_t.setText(Html.fromHtml(name.get(i)));


                // A meeting time or place equal to the text "null" shows only its label.
                if(!meeting_date_time.get(i).equals("null"))
                {
                    ((ViewHolder) viewHolder).meet_date.setText(Html.fromHtml("<font color='#939393' >Meeting Date/Time: </font>"+meeting_date_time.get(i)));
                }else {
                    ((ViewHolder) viewHolder).meet_date.setText(Html.fromHtml("<font color='#939393' >Meeting Date/Time: </font>"));
                }

                // Same "null" rule as the meeting time.
                if(!meet_place.get(i).equals("null"))
                {
                    ((ViewHolder) viewHolder).meet_place1.setText(Html.fromHtml("<font color='#939393' >Meeting Place: </font>"+meet_place.get(i)));
                }else{
                    ((ViewHolder) viewHolder).meet_place1.setText(Html.fromHtml("<font color='#939393' >Meeting Place: </font>"));
                }

                ((ViewHolder) viewHolder).address_contact.setText(Html.fromHtml("<font color='#939393' >Address & Contact No: </font>"+meet_address.get(i)));
                // An empty URL skips loading and shows the placeholder, so a reused card drops the
                // picture it last displayed.
                if(!npic1.get(i).equals("")) {
                    // Picasso loads the picture asynchronously and shows on_image while fetching
                    // and after a failure.
                    Picasso.with(context)
                            .load(npic1.get(i))
                            .placeholder(R.drawable.on_image)   // optional
                            .error(R.drawable.on_image)      // optional
                            .into(((ViewHolder) viewHolder).pic_girl);
                }else {
                    // Stops any load still aimed at this reused view so it can't overwrite the
                    // placeholder later.
                    Picasso.with(context).cancelRequest(((ViewHolder) viewHolder).pic_girl);
                    ((ViewHolder) viewHolder).pic_girl.setImageResource(R.drawable.on_image);
                }

                // "0" in liked_no means this user has not answered yet, so all three choices are
                // shown as selectable and get click handlers. Any other value shows the stored
                // liked_status and takes away the handlers a reused card may still hold.
                if(liked_no.get(i).equals("0"))
                {
                    ((ViewHolder) viewHolder).pic_like.setImageResource(R.drawable.like_select);

                    ((ViewHolder) viewHolder).pic_dislike.setImageResource(R.drawable.dislike_select);

                    ((ViewHolder) viewHolder).pic_hold.setImageResource(R.drawable.hold_select);

                    ((ViewHolder) viewHolder).pic_like_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The request is sent and the icon changed at once, without waiting
                            // for the server. like_func tells the user when the choice was not
                            // stored.
                            like_func(tag_customer_id.get(i),tag_id.get(i),"like");
                            ((ViewHolder) viewHolder).pic_like.setImageResource(R.drawable.like_unselect);

                            // Recording the answer locally makes a later rebind of this row take
                            // the answered branch and drop the click handlers, even before the
                            // server replies.
                            liked_no.set(i,"1");
                            liked_status.set(i,"like");

                        }
                    });


                    ((ViewHolder) viewHolder).pic_dislike_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            like_func(tag_customer_id.get(i),tag_id.get(i),"dislike");
                            ((ViewHolder) viewHolder).pic_dislike.setImageResource(R.drawable.hold_unselect);

                            // Same local record as the like choice, with status "dislike".
                            liked_no.set(i,"1");
                            liked_status.set(i,"dislike");

                        }
                    });

                    ((ViewHolder) viewHolder).pic_hold_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            like_func(tag_customer_id.get(i),tag_id.get(i),"hold");
                            ((ViewHolder) viewHolder).pic_hold.setImageResource(R.drawable.hold_unselect);

                            // Same local record, with status "hold".
                            liked_no.set(i,"1");
                            liked_status.set(i,"hold");

                        }
                    });



                }else {

                    ((ViewHolder) viewHolder).pic_like_lay.setOnClickListener(null);
                    ((ViewHolder) viewHolder).pic_dislike_lay.setOnClickListener(null);
                    ((ViewHolder) viewHolder).pic_hold_lay.setOnClickListener(null);

                    // liked_status decides which of the three icons shows its unselect drawable.
                    // For example, "hold" gives like_select, dislike_select and hold_unselect.
                    if(liked_status.get(i).equals("like"))
                    {
                        ((ViewHolder) viewHolder).pic_like.setImageResource(R.drawable.like_unselect);

                    }else {
                        ((ViewHolder) viewHolder).pic_like.setImageResource(R.drawable.like_select);

                    }

                    if(liked_status.get(i).equals("dislike"))
                    {
                        ((ViewHolder) viewHolder).pic_dislike.setImageResource(R.drawable.hold_unselect);

                    }else {
                        ((ViewHolder) viewHolder).pic_dislike.setImageResource(R.drawable.dislike_select);

                    }

                    if(liked_status.get(i).equals("hold"))
                    {
                        ((ViewHolder) viewHolder).pic_hold.setImageResource(R.drawable.hold_unselect);

                    }else {
                        ((ViewHolder) viewHolder).pic_hold.setImageResource(R.drawable.hold_select);

                    }


                }

                // The second icon row shows opliked_status with the same mapping as the first. No
                // click handlers are set on these icons.
                if(opliked_status.get(i).equals("like"))
                {
                    ((ViewHolder) viewHolder).pic_like1.setImageResource(R.drawable.like_unselect);

                }else {
                    ((ViewHolder) viewHolder).pic_like1.setImageResource(R.drawable.like_select);

                }

                if(opliked_status.get(i).equals("dislike"))
                {
                    ((ViewHolder) viewHolder).pic_dislike1.setImageResource(R.drawable.hold_unselect);

                }else {
                    ((ViewHolder) viewHolder).pic_dislike1.setImageResource(R.drawable.dislike_select);

                }

                if(opliked_status.get(i).equals("hold"))
                {
                    ((ViewHolder) viewHolder).pic_hold1.setImageResource(R.drawable.hold_unselect);

                }else {
                    ((ViewHolder) viewHolder).pic_hold1.setImageResource(R.drawable.hold_select);

                }



                // Only the exact text "offline" shows the verified badge; any other mode,
                // including "null", shows unverified.
                if(modeList.get(i).equals("offline"))
                {
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.verified);
                }else {
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.unverified);

                }



                ((ViewHolder) viewHolder).like_id_text.setText(like_numList.get(i)+" Like");



                ((ViewHolder) viewHolder).button_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Passes the name and customer id of this row so FullDetailsActivity can
                        // show that profile.
                        Intent in = new Intent(context, FullDetailsActivity.class);
                        in.putExtra("CUS_NAME", name.get(i));
                        in.putExtra("CUS_ID", tag_customer_id.get(i));
                        context.startActivity(in);

                    }
                });

                ((ViewHolder) viewHolder).pic_girl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends all three picture URLs of this row to GaragesPortalActivity, empty
                        // ones included.
                        Intent in = new Intent(context, GaragesPortalActivity.class);
                        in.putExtra("CUS_P1", npic1.get(i));
                        in.putExtra("CUS_P2", npic2.get(i));
                        in.putExtra("CUS_P3", npic3.get(i));
                        context.startActivity(in);
                    }
                });

            }else if(viewHolder instanceof LoadingViewHolder){
                showLoadingView((LoadingViewHolder) viewHolder, position);
            }


        }



        /**
         * Posts the signed-in user's answer for one tag. The stored user id goes as cust_id, and
         * the card's customer id goes as tag_customer_id, together with tag_id and status. The
         * local list values set by the click stay as they are whatever the server answers, and
         * nothing is retried here.
         */
        public void like_func(String cust_id,String tag_id_,String status)
        {


            // Tag used to cancel the request
            String cancel_req_tag = "login";

            StringRequest strReq = new StringRequest(Request.Method.POST,"https://www.app-backend.example/mobile_api/post_office_tag.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("LOGIN", "Register Response: " + response.toString());

                    // hideDialog acts only while page_num is 0, so once the first page has loaded
                    // this call leaves the dialog alone.
                    hideDialog();


                    // A body of the text "null" is skipped without parsing. Any other body is
                    // parsed to read "error", and an error shows the server's message.
                    if (!response.toString().equals("null")) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.getBoolean("error"))
                                Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only shows Volley's message; the icon and local status
                    // already changed by the click are kept.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters

                    SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                    // Same stored id and empty-string fallback as the list requests.
                    String user_id = prefs.getString("USER_ID_KEY", "");

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cust_id", user_id);

                    params.put("tag_customer_id", cust_id);

                    params.put("status", status);
                    params.put("tag_id", tag_id_);
                    return params;
                }

            };

            // Adding request to request queue
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);


        }



        /**
         * npic1 alone sets the row count, including a trailing loading entry when one is present;
         * a null list gives zero rows.
         */
        public int getItemCount() {
            return npic1 == null ? 0 : npic1.size();
        }



        // A null entry marks the loading row
        @Override
        public int getItemViewType(int position) {
            return npic1.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }


        private void showLoadingView(LoadingViewHolder viewHolder, int position) {
            //ProgressBar would be displayed

        }


        /**
         * Holds the progress bar from item_loading; onBindViewHolder leaves it as inflated.
         */
        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;

            public LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }


        /**
         * Looks up each card view once when the holder is created, so binds don't repeat
         * findViewById; the ids come from the office_tag layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView like_id_text;
            public RelativeLayout pic_hold_lay;
            public RelativeLayout pic_dislike_lay;
            public RelativeLayout pic_like_lay;
            public TextView tag_date;
            public TextView name_t;
            public ImageView pic_like;
            public ImageView pic_dislike;
            public ImageView pic_hold;
            public ImageView pic_like1;
            public ImageView pic_dislike1;
            public ImageView pic_hold1;
            public TextView meet_date;
            public TextView meet_place1;
            public TextView address_contact;
            Button edit;
            Button delete,button_details;
            public RelativeLayout layout;
            public ImageView pic_girl;
            public ImageView verified_id;
            public TextView cus_id;


            View itemView = null;
            View view=null;
            public ViewHolder(View cus) {
                super(cus);

                itemView = cus;
                like_id_text=cus.findViewById(R.id.pic_like_text);
                pic_hold_lay=cus.findViewById(R.id.pic_hold_lay);
                pic_dislike_lay=cus.findViewById(R.id.pic_dislike_lay);
                pic_like_lay=cus.findViewById(R.id.pic_like_lay);
                tag_date=cus.findViewById(R.id.textView546547);
                name_t=cus.findViewById(R.id.textView5465471);
                pic_like=cus.findViewById(R.id.pic_like);
                pic_dislike=cus.findViewById(R.id.pic_dislike);
                pic_hold=cus.findViewById(R.id.pic_hold);
                pic_like1=cus.findViewById(R.id.pic_like1);
                pic_dislike1=cus.findViewById(R.id.pic_dislike1);
                pic_hold1=cus.findViewById(R.id.pic_hold1);
                meet_date=cus.findViewById(R.id.textView2erter);
                meet_place1=cus.findViewById(R.id.textView3yuuty);
                address_contact=cus.findViewById(R.id.textView25646456);
                button_details=cus.findViewById(R.id.button_details);
                pic_girl=cus.findViewById(R.id.pic_girl);
                verified_id=cus.findViewById(R.id.verified_id);
                cus_id=cus.findViewById(R.id.cus_id);



            }

        }



    }


}
