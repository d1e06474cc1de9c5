/*
 * Shows a paged list of profile cards fetched by POST from a remote service, with a like toggle
 * and a shortlist toggle on each card. onCreate reads the search inputs from the launching Intent,
 * and TYPE picks either the by-id endpoint or the criteria endpoint. fetchSearchResults is the one
 * path used for the first page, pull-to-refresh, scroll-triggered load-more and the snackbar
 * retry. Each response fills fourteen parallel string lists indexed by position, and the inner
 * adapter reads them through shared references. page_num and isLoading coordinate paging, and a
 * null id marks the loading row; onResume separately refreshes a count badge.
 */
package arrange.tech.flyngener.matrimonial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

/**
 * Activity that holds all list and paging state in fields, because the Volley callbacks, the
 * scroll listener and the adapter each read and change that state between calls.
 */
public class BusinessCommActivity extends AppCompatActivity{

    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    BusinessCommAdapter mAdapter;

    /**
     * Parallel lists: entry i of every list describes the same profile, so they must grow and
     * shrink together. The one exception is idList, which briefly holds one extra null at its end
     * while loadMore waits for the next page.
     */
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> npic1List = new ArrayList<>();
    ArrayList<String> npic2List = new ArrayList<>();
    ArrayList<String> npic3List = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> like_progList = new ArrayList<>();
    ArrayList<String> short_progList = new ArrayList<>();
    ArrayList<String> detailsList = new ArrayList<>();
    ArrayList<String> heightList = new ArrayList<>();
    ArrayList<String> weightList = new ArrayList<>();
    ArrayList<String> like_numList = new ArrayList<>();
    ArrayList<String> short_numList = new ArrayList<>();
    ArrayList<String> probabilityList = new ArrayList<>();
    ArrayList<String> modeList = new ArrayList<>();

    ProgressDialog progressDialog;
    Snackbar snackbar;

    Button submit_check_button;

    RelativeLayout search_layout,menu_button,logout_button;
    private static final String TAG = "BusinessActivity";

    Button add_business;

    TextView page_count,notify_num;

    /**
     * Count of pages received so far, which is also the page index sent next. While it is 0, the
     * next successful response replaces the lists and builds a new adapter instead of appending.
     */
    int page_num = 0;

    /**
     * Set once the last row has been reached by scrolling, and it blocks further load-more
     * triggers until a later page response or a refresh clears it.
     */
    boolean isLoading = false;

    /**
     * Most recent search request queued, kept so that a pull-to-refresh can cancel it before
     * starting over.
     */
    StringRequest pageRequest;

    private SwipeRefreshLayout swipeRefreshLayout;

    Calendar myCalendar = Calendar.getInstance();

    /**
     * Search inputs copied from the Intent in onCreate. TYPE "1" selects a search by cust_id, and
     * any other value selects the criteria search. If the extra is absent TYPE becomes null, and
     * every TYPE.equals call then throws.
     */
    String TYPE="",cust_id="",min_age="",max_age="",reli="",caste="",mari="",jobt="";

    TextView to_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_comm);

        mRecyclerView = findViewById(R.id.recycler_view);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        search_layout = findViewById(R.id.search_layout);
        menu_button = findViewById(R.id.menu_button);
        logout_button = findViewById(R.id.logout_button);
        page_count = findViewById(R.id.page_count);



        notify_num = findViewById(R.id.notify_num);

        // Progress dialog
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the first-page "Loading..." dialog blocks the screen until hideDialog
        // dismisses it.
        progressDialog.setCancelable(false);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Extras that are absent are read as null. Only TYPE is dereferenced here; the others are
        // passed on as request parameters.
        Intent in = getIntent();
        TYPE = in.getStringExtra("TYPE");
        cust_id = in.getStringExtra("cust_id");min_age = in.getStringExtra("min_age");max_age = in.getStringExtra("max_age");reli = in.getStringExtra("reli");caste = in.getStringExtra("caste");mari = in.getStringExtra("mari");jobt = in.getStringExtra("jobt");

// First fetch; page_num is still 0, so the response builds the lists and the adapter from scratch.
if(TYPE.equals("1")){
    fetchSearchResults("https://www.sample-host.example/mobile_api/search_by_id.php");
}else{
    fetchSearchResults("https://www.sample-host.example/mobile_api/search_result.php");
}


        // Closes this screen and returns to whatever activity launched it.
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opens NotificationActivity on top of this screen; the badge refreshes in onResume when
        // the user comes back.
        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(BusinessCommActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);

        // Each item starts another activity on top without finishing this one. Returning true lets
        // the view mark the tapped item as selected, even for ids not handled here.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();

                switch (itemId) {
                    case R.id.home:
                            Intent homeIntent = new Intent(BusinessCommActivity.this, DashBoardActivity.class);
                            startActivity(homeIntent);
                        break;
                    case R.id.me:
                        Intent meIntent = new Intent(BusinessCommActivity.this, ClaimPortalActivity.class);
                        startActivity(meIntent);
                        break;
                    case R.id.search:
                            Intent searchIntent = new Intent(BusinessCommActivity.this, UploadkycActivity.class);
                            startActivity(searchIntent);
                        break;
                    case R.id.stories_nav:
                            Intent storiesIntent = new Intent(BusinessCommActivity.this, BusinessStateActivity.class);
                            startActivity(storiesIntent);
                        break;
                }

                return true;
            }
        });

        // Must be registered after the layout manager is set, because the listener reads it on
        // every scroll.
        initScrollListener();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Fetching data; a page still on its way is cancelled, so that its answer is not
                // taken for this one
                if (pageRequest != null) pageRequest.cancel();
                // Resetting page_num to 0 makes the coming response replace the lists and adapter,
                // and clearing isLoading lets a scroll to the bottom request more pages again.
                page_num=0;
                isLoading=false;
                // Shown explicitly for refreshes; both the success and the error listener in
                // fetchSearchResults turn it off.
                swipeRefreshLayout.setRefreshing(true);
                if(TYPE.equals("1")){
                    fetchSearchResults("https://www.sample-host.example/mobile_api/search_by_id.php");
                }else{
                    fetchSearchResults("https://www.sample-host.example/mobile_api/search_result.php");
                }
            }
        });

    }

    /**
     * Starts the next-page fetch when the last row becomes fully visible.
     */
    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Fires when the last fully visible row is the last list entry. For example, with
                // 10 rows, row index 9 fully visible equals idList.size() - 1 = 9. isLoading is
                // set in every such case, so this runs once per page.
                if (!isLoading && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == idList.size() - 1) {
                    // A page shorter than 10 rows is taken as the whole result, so no load-more is
                    // requested. isLoading still becomes true, and it stays that way until a
                    // refresh.
                    if (idList.size() >= 10){
                        loadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }


    /**
     * Appends a null id as a placeholder so that the adapter shows the loading row at the end,
     * then requests the page at the current page_num. The response removes the placeholder before
     * appending.
     */
    private void loadMore() {
        idList.add(null);
        // Only the new last row is bound. getItemViewType maps its null id to VIEW_TYPE_LOADING,
        // so it gets a LoadingViewHolder.
        mAdapter.notifyItemInserted(idList.size() - 1);

        if(TYPE.equals("1")){
            fetchSearchResults("https://www.sample-host.example/mobile_api/search_by_id.php");
        }else{
            fetchSearchResults("https://www.sample-host.example/mobile_api/search_result.php");
        }
    }

    /**
     * Runs on every return to the foreground, including after NotificationActivity, so the badge
     * count is refetched each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchNotification();
    }

    /**
     * Posts the stored user id and writes row_num from the first element of "result" into
     * notify_num. On error or failure the badge keeps its previous text.
     */
    private void fetchNotification() {
        String cancel_req_tag = "login";
        progressDialog.setMessage("Loading...");

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.sample-host.example/mobile_api/notification_count.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    System.out.println("======================================");
                    System.out.println(error);

                    if (!error) {
                        // Only index 0 is read. An empty array makes getJSONObject throw
                        // JSONException, which the catch below prints, and the badge is left
                        // unchanged.
                        JSONArray array = jObj.getJSONArray("result");
                        notify_num.setText(array.getJSONObject(0).getString("row_num"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The user id comes from the "prefName" preferences; if none is stored, an empty
                // string is sent.
                SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                String userId = prefs.getString("USER_ID_KEY", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", userId);
                return params;
            }

        };

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
    }

    /**
     * Queues one POST to strURL and handles the reply according to page_num when it arrives.
     * Volley calls getParams while building the request body, so the page_num sent is the value at
     * that moment, not at the time of this call.
     */
    private void fetchSearchResults(String strURL) {
        String cancel_req_tag = "login";
        progressDialog.setMessage("Loading...");
        // Shows the blocking dialog only while page_num is 0; during load-more the loading row is
        // the only indicator.
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Register Response: " + response);
                // Hides the dialog while page_num is still unchanged, so the dialog shown for page
                // 0 is dismissed before page_num is incremented below.
                hideDialog();
                swipeRefreshLayout.setRefreshing(false);

                try {
                    // Any response at all clears a retry snackbar left by an earlier network
                    // failure.
                    if (snackbar != null)
                        snackbar.dismiss();

                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    System.out.println("======================================");
                    System.out.println(error);

                    if (!error) {

                        mRecyclerView.setVisibility(View.VISIBLE);

                        // Page 0 swaps in new lists instead of clearing the old ones. The old
                        // adapter keeps its own references, and the new adapter built below is
                        // given these lists.
                        if(page_num == 0){
                            idList = new ArrayList<>();
                            npic1List = new ArrayList<>();
                            npic2List = new ArrayList<>();
                            npic3List = new ArrayList<>();
                            nameList = new ArrayList<>();
                            like_progList = new ArrayList<>();
                            short_progList = new ArrayList<>();
                            detailsList = new ArrayList<>();
                            heightList = new ArrayList<>();
                            weightList = new ArrayList<>();
                            like_numList = new ArrayList<>();
                            short_numList = new ArrayList<>();
                            probabilityList = new ArrayList<>();
                            modeList = new ArrayList<>();
                        }else{
                            // Later page: removes the null placeholder that loadMore appended,
                            // then notifies its removal at the index it occupied, i.e. the new
                            // size.
                            idList.remove(idList.size() - 1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                        }

                        // Shown 1-based: a response handled while page_num is 0 displays "Page:
                        // 1".
                        page_count.setText("Page: "+String.valueOf(page_num+1));



                        JSONArray array = jObj.getJSONArray("result");

                        // Every element must carry all fourteen keys. A missing key throws
                        // JSONException part way through an element, leaving the lists that were
                        // already appended one entry longer than the rest.
                        for (int i = 0; i < array.length(); i++) {
                            idList.add(array.getJSONObject(i).getString("customer_id"));
                            npic1List.add(array.getJSONObject(i).getString("npic1"));
                            npic2List.add(array.getJSONObject(i).getString("npic2"));
                            npic3List.add(array.getJSONObject(i).getString("npic3"));
                            nameList.add(array.getJSONObject(i).getString("name"));
                            like_progList.add(array.getJSONObject(i).getString("like_prog"));
                            short_progList.add(array.getJSONObject(i).getString("short_prog"));
                            detailsList.add(array.getJSONObject(i).getString("details"));
                            heightList.add(array.getJSONObject(i).getString("height"));
                            weightList.add(array.getJSONObject(i).getString("weight"));
                            like_numList.add(array.getJSONObject(i).getString("like_num"));
                            short_numList.add(array.getJSONObject(i).getString("short_num"));
                            probabilityList.add(array.getJSONObject(i).getString("probability"));
                            modeList.add(array.getJSONObject(i).getString("mode"));
                        }

                        // On page 0 a fresh adapter is attached; otherwise the existing one is
                        // told that everything changed and paging is unblocked. Either way
                        // page_num rises by one, e.g. from 1 to 2, so the next load-more asks for
                        // page 2.
                        if(page_num == 0){
                            mAdapter = new BusinessCommAdapter(BusinessCommActivity.this, idList, npic1List, npic2List, npic3List, nameList, like_progList, short_progList, detailsList, probabilityList, modeList, heightList, weightList, like_numList, short_numList, mRecyclerView);
                            mRecyclerView.setAdapter(mAdapter);

                            page_num++;
                        }else{
                            mAdapter.notifyDataSetChanged();
                            isLoading  = false;

                            page_num++;
                        }

                    } else {
                        // With error set, page 0 hides the list and shows the server's message. A
                        // later page is treated as the end of the results: the placeholder is
                        // removed and "End" is shown.
                        if(page_num == 0){
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            String errorMsg = jObj.getString("message");
                            Toast.makeText(getApplicationContext(),
                                    errorMsg, Toast.LENGTH_SHORT).show();
                        }else{
                            // page_num is not incremented here, and isLoading is cleared, so
                            // scrolling to the bottom again requests the same page index once
                            // more.
                            idList.remove(idList.size() - 1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                            isLoading  = false;

                            Toast.makeText(getApplicationContext(),
                                    "End", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failure: the lists and page_num are left as they are, so RETRY on the
                // snackbar resends the same page.
                Log.e(TAG, "Login Error: " + error.getMessage());

                showSnack();

                hideDialog();
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The user id and gender both come from the "prefName" preferences, and an empty
                // string is sent when a key is absent.
                SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                String userId = prefs.getString("USER_ID_KEY", "");
                String gender = prefs.getString("USER_GENDER_KEY", "");
                Map<String, String> params = new HashMap<String, String>();
                // search_by_id always carries the logged-in user's id. TYPE "1" adds only the
                // target cust_id; any other TYPE adds gender, the filter values and page_num, so
                // only the criteria search is paged by the server.
                params.put("search_by_id", userId);
                if(TYPE.equals("1")){
                    params.put("cust_id",cust_id);
                }else{
                    params.put("gender", gender);
                    params.put("min_age", min_age);params.put("max_age", max_age);params.put("reli", reli);params.put("caste", caste);params.put("mari", mari);params.put("jobt", jobt);
                    params.put("page_num", Integer.toString(page_num));
                }
                return params;
            }
        };

        // Stored before the request is queued, so a refresh started at any later point can cancel
        // it. Only the latest search request is tracked.
        pageRequest = strReq;
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
    }

    /**
     * Both helpers act only while page_num is 0, so load-more never shows or hides the blocking
     * dialog.
     */
    private void showDialog() {
        if ((page_num==0)&&(!progressDialog.isShowing()))
            progressDialog.show();
    }

    private void hideDialog() {
        if ((page_num==0)&&(progressDialog.isShowing()))
            progressDialog.dismiss();
    }

    /**
     * Builds an indefinite snackbar anchored to search_layout. Its RETRY action repeats the fetch
     * for the current TYPE and page_num, and it is kept in a field so a later successful response
     * can dismiss it.
     */
    public void showSnack() {
        snackbar = Snackbar
                .make(search_layout, "Try again! Could not connect to server due to internet.", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TYPE.equals("1")){
                            fetchSearchResults("https://www.sample-host.example/mobile_api/search_by_id.php");
                        }else{
                            fetchSearchResults("https://www.sample-host.example/mobile_api/search_result.php");
                        }
                        snackbar.dismiss();
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        // snackbar_text is the message view inside the support library's Snackbar layout; it is
        // looked up here only to recolor the message text.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();

    }

    /**
     * Adapter that reads the activity's parallel lists by reference, so rows the activity appends
     * appear after a notify call. A null id at a position produces the loading row. Like and
     * shortlist taps change the lists in place and then post the change to the server.
     */
    public class BusinessCommAdapter extends RecyclerView.Adapter {
        Activity context;
        ArrayList<String> idList = new ArrayList<>();
        ArrayList<String> npic1List = new ArrayList<>();
        ArrayList<String> npic2List = new ArrayList<>();
        ArrayList<String> npic3List = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<String> like_progList = new ArrayList<>();
        ArrayList<String> short_progList = new ArrayList<>();
        ArrayList<String> detailsList = new ArrayList<>();
        ArrayList<String> probabilityList = new ArrayList<>();
        ArrayList<String> modeList = new ArrayList<>();
        ArrayList<String> heightList = new ArrayList<>();
        ArrayList<String> weightList = new ArrayList<>();
        ArrayList<String> short_numList = new ArrayList<>();
        ArrayList<String> like_numList = new ArrayList<>();


        /**
         * These two constants are the only view types returned by getItemViewType and checked in
         * onCreateViewHolder.
         */
        private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;

        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;
        private static final String TAG = "DoubleBookingsDetectedAdapter";

        /**
         * Stores the given lists, not copies. The parameter order (probability, mode, height,
         * weight, like_num, short_num) differs from the field declarations, so the call site must
         * follow this order exactly.
         */
        @SuppressLint("LongLogTag")
        public BusinessCommAdapter(Activity context, ArrayList<String> idList, ArrayList<String> npic1List, ArrayList<String> npic2List, ArrayList<String> npic3List, ArrayList<String> nameList, ArrayList<String> like_progList, ArrayList<String> short_progList, ArrayList<String> detailsList, ArrayList<String> probabilityList, ArrayList<String> modeList, ArrayList<String> heightList, ArrayList<String> weightList, ArrayList<String> like_numList, ArrayList<String> short_numList, RecyclerView mRecyclerView) {
            this.context = context;
            this.idList = idList;
            this.npic1List = npic1List;
            this.npic2List = npic2List;
            this.npic3List = npic3List;
            this.nameList = nameList;
            this.like_progList = like_progList;
            this.short_progList = short_progList;
            this.detailsList = detailsList;
            this.probabilityList = probabilityList;
            this.modeList = modeList;
            this.heightList = heightList;
            this.weightList = weightList;
            this.short_numList = short_numList;
            this.like_numList = like_numList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            // Any view type other than VIEW_TYPE_ITEM inflates the loading layout.
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item, viewGroup, false);
                holder = new ViewHolder(v);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
                holder = new LoadingViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            // Server strings pass through Html.fromHtml, so markup in names or details is rendered
            // rather than shown as text; the labels are wrapped in a grey font tag.
            if (viewHolder instanceof ViewHolder) {
                ((ViewHolder) viewHolder).cus_name.setText(Html.fromHtml(nameList.get(position)));
                ((ViewHolder) viewHolder).cus_details.setText(Html.fromHtml("<font color='#939393' >Age: </font>"+detailsList.get(position)));
                ((ViewHolder) viewHolder).cus_height.setText(Html.fromHtml("<font color='#939393' >Height: </font>"+heightList.get(position)));
                ((ViewHolder) viewHolder).cus_weight.setText(Html.fromHtml("<font color='#939393' >Weight: </font>"+weightList.get(position)));
                ((ViewHolder) viewHolder).cus_pro.setText(Html.fromHtml("Probability: "+probabilityList.get(position)));
                ((ViewHolder) viewHolder).cus_id.setText(Html.fromHtml(idList.get(position)));
                ((ViewHolder) viewHolder).like_id_text.setText(like_numList.get(position)+" Like");
                ((ViewHolder) viewHolder).short_id_text.setText(short_numList.get(position)+" Short");

                // A mode of exactly "offline" shows the verified icon; any other value shows the
                // unverified one.
                if(modeList.get(position).equals("offline")){
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.verified);
                }else{
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.unverified);
                }

                ((ViewHolder) viewHolder).likeFlag = !like_progList.get(position).equals("0");
                // like_prog "0" gives likeFlag false with the like_select icon, and any other
                // value gives likeFlag true with like_unselect. The flag is reset on every bind
                // because holders are reused for other rows.
                if(like_progList.get(position).equals("0")){
                    ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_select);
                }else{
                    ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_unselect);
                }

                ((ViewHolder) viewHolder).shortFlag = !short_progList.get(position).equals("0");
                // Same mapping for the shortlist: short_prog "0" means shortFlag false with the
                // short_select icon.
                if(short_progList.get(position).equals("0")){
                    ((ViewHolder) viewHolder).short_id.setImageResource(R.drawable.short_select);
                }else{
                    ((ViewHolder) viewHolder).short_id.setImageResource(R.drawable.short_unselect);
                }

                ((ViewHolder) viewHolder).like_id_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored pay value is parsed as a double. An empty or unparsable value
                        // stays 0.0, so "abc" and "999.5" are blocked while "1500" passes.
                        String USER_PAY_KEY = getSharedPreferences("prefName", 0).getString("USER_PAY_KEY", "");
                        double pay_amt = 0.0;
                        if (!USER_PAY_KEY.equals("")) {
                            try {
                                pay_amt = Double.parseDouble(USER_PAY_KEY);
                            } catch (Exception e) {
                            }
                        }

                        // Below 1500 only an upgrade notice is shown; the like state, the count
                        // and the server are left untouched.
                        if(pay_amt < 1500) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(BusinessCommActivity.this);
                            alertDialog.setTitle("Confirmation");
                            alertDialog.setMessage("Upgrade your package to like.");
                            alertDialog.setIcon(R.mipmap.ic_launcher);
                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }else{

                        ((ViewHolder) viewHolder).likeFlag = !((ViewHolder) viewHolder).likeFlag;

                        // After the flip, true stores "1" and adds one to the count (e.g. "12"
                        // becomes "13"), while false stores "0" and subtracts one. like_num must
                        // hold an integer string, or Integer.parseInt throws
                        // NumberFormatException.
                        if (((ViewHolder) viewHolder).likeFlag) {
                            ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_unselect);

                            like_progList.set(position,"1");

                            like_numList.set(position,String.valueOf(Integer.parseInt(like_numList.get(position))+1));
                        } else {
                            ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_select);

                            like_progList.set(position,"0");

                            like_numList.set(position,String.valueOf(Integer.parseInt(like_numList.get(position))-1));
                        }
                        ((ViewHolder) viewHolder).like_id_text.setText(like_numList.get(position)+" Like");
                        // Runs for both like and unlike with only the two ids. The local change is
                        // not rolled back if the server reports an error; only a toast is shown.
                        like_func(idList.get(position));
                    }

                    }
                });

                ((ViewHolder) viewHolder).short_id_lay.setOnClickListener(new View.OnClickListener() {
                    // Same toggle as like, but with no pay check. The change is written to
                    // short_progList and short_numList before short_func posts it.
                    @Override
                    public void onClick(View v) {
                        ((ViewHolder) viewHolder).shortFlag = !((ViewHolder) viewHolder).shortFlag;

                        if (((ViewHolder) viewHolder).shortFlag) {
                            ((ViewHolder) viewHolder).short_id.setImageResource(R.drawable.short_unselect);

                            short_progList.set(position,"1");

                            short_numList.set(position,String.valueOf(Integer.parseInt(short_numList.get(position))+1));
                        } else {
                            ((ViewHolder) viewHolder).short_id.setImageResource(R.drawable.short_select);

                            short_progList.set(position,"0");

                            short_numList.set(position,String.valueOf(Integer.parseInt(short_numList.get(position))-1));
                        }
                        ((ViewHolder) viewHolder).short_id_text.setText(short_numList.get(position)+" Short");
                        short_func(idList.get(position));
                    }
                });

                ((ViewHolder) viewHolder).button_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the name and id of the row bound at this position to the details
                        // screen.
                        Intent in=new Intent(context,FullDetailsActivity.class);
                        in.putExtra("CUS_NAME", nameList.get(position));
                        in.putExtra("CUS_ID", idList.get(position));
                        context.startActivity(in);
                    }
                });


                // With an empty first picture, any pending Picasso load into this reused ImageView
                // is cancelled, so an image requested for an earlier row cannot arrive later, and
                // the placeholder is set instead.
                if(!npic1List.get(position).equals("")){
                    Picasso.with(context).load(npic1List.get(position)).placeholder(R.drawable.on_image).error(R.drawable.on_image).into(((ViewHolder) viewHolder).pic);
                }else{
                    Picasso.with(context).cancelRequest(((ViewHolder) viewHolder).pic);
                    ((ViewHolder) viewHolder).pic.setImageResource(R.drawable.on_image);
                }

                ((ViewHolder) viewHolder).pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends all three picture URLs, including empty ones, to the gallery
                        // screen.
                        Intent in=new Intent(context,GaragesPortalActivity.class);
                        in.putExtra("CUS_P1", npic1List.get(position));
                        in.putExtra("CUS_P2", npic2List.get(position));
                        in.putExtra("CUS_P3", npic3List.get(position));
                        context.startActivity(in);
                    }
                });
            } else if (viewHolder instanceof LoadingViewHolder) {
                // The loading row needs no binding; its progress bar comes from the item_loading
                // layout.
                showLoadingView((LoadingViewHolder) viewHolder, position);
            }
        }

        /**
         * Posts the shortlist change for customerId along with the logged-in user id. Only an
         * error reply is surfaced, as a toast with the server's message.
         */
        public void short_func(final String customerId) {
            String cancel_req_tag = "login";

            StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.sample-host.example/mobile_api/post_short_list.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("LOGIN", "Register Response: " + response.toString());

                    // hideDialog acts only while page_num is 0. Once the first page has loaded
                    // page_num is at least 1, so here it normally has no effect.
                    hideDialog();

                    // A body of exactly "null" is ignored. Any other non-JSON body throws
                    // JSONException, which is only printed.
                    if (!response.toString().equals("null")) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            if (error)
                                Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                    String userId = prefs.getString("USER_ID_KEY", "");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cust_id", customerId);
                    params.put("search_by_id", userId);
                    return params;
                }

            };

            // Adding request to request queue
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
        }

        /**
         * Same request shape as short_func, sent to the like endpoint.
         */
        public void like_func(final String customerId) {
            String cancel_req_tag = "login";

            StringRequest strReq = new StringRequest(Request.Method.POST, "https://www.sample-host.example/mobile_api/post_like.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("LOGIN", "Register Response: " + response.toString());

                    hideDialog();

                    // As in short_func, the literal "null" body is skipped and other replies are
                    // parsed only to report an error.
                    if (!response.toString().equals("null")) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            if (error)
                                Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                    String userId = prefs.getString("USER_ID_KEY", "");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cust_id", customerId);
                    params.put("search_by_id", userId);
                    return params;
                }

            };

            // Adding request to request queue
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
        }

        @Override
        public int getItemCount() {
            // Counts idList only, placeholder included; the other lists are never checked for
            // length here.
            return idList == null ? 0 : idList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The null id added by loadMore is the only thing that marks the loading row.
            return idList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        private void showLoadingView(LoadingViewHolder viewHolder, int position) {
            //ProgressBar would be displayed

        }

        /**
         * Holder for the loading row; it only keeps a reference to the layout's progress bar.
         */
        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;

            public LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }

        /**
         * Caches the views of one search_item row. likeFlag and shortFlag hold the toggle state of
         * the row currently bound, and each bind rewrites them from the lists.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View itemRoot = null;
            public RelativeLayout layout;
            public TextView apptoveDate;
            public TextView commission;
            Button delete;
            Button edit;
            boolean likeFlag = false,shortFlag = false;

            View view = null;

            public ImageView short_id;
            public RelativeLayout short_id_lay;
            public TextView short_id_text;
            public ImageView like_id;
            public RelativeLayout like_id_lay;
            public TextView like_id_text;
            public ImageView verified_id;
            public ImageView pic;
            public TextView cus_name,cus_id,cus_details,cus_height,cus_weight,cus_pro;

            Button button_details;

            public ViewHolder(View itemView) {
                super(itemView);
                itemRoot = itemView;

                short_id = (ImageView) itemView.findViewById(R.id.short_id);
                short_id_lay = (RelativeLayout) itemView.findViewById(R.id.short_id_lay);
                short_id_text = (TextView) itemView.findViewById(R.id.short_id_text);
                like_id = (ImageView) itemView.findViewById(R.id.like_id);
                like_id_lay= (RelativeLayout) itemView.findViewById(R.id.like_id_lay);
                like_id_text= (TextView) itemView.findViewById(R.id.like_id_text);

                verified_id= (ImageView) itemView.findViewById(R.id.verified_id);
                pic = (ImageView) itemView.findViewById(R.id.pic);

                cus_name= (TextView) itemView.findViewById(R.id.cus_name);
                cus_id= (TextView) itemView.findViewById(R.id.cus_id);
                cus_details= (TextView) itemView.findViewById(R.id.cus_details);
                cus_height= (TextView) itemView.findViewById(R.id.cus_height);
                cus_weight= (TextView) itemView.findViewById(R.id.cus_weight);
                cus_pro= (TextView) itemView.findViewById(R.id.cus_pro);

                button_details = (Button) itemView.findViewById(R.id.button_details);
            }
        }
    }
}
