/*
 * Shows a paged list of member profiles from a remote endpoint, with a notification count in the
 * header. fetchDirect posts the stored customer id and the current page_num, then parses the
 * "result" array into fifteen parallel string lists. On page 0 it builds new lists and a new
 * adapter; on later pages it appends to the lists and notifies the adapter. The scroll listener
 * calls loadMore at the bottom, which appends a null to idList so DirectAdapter draws a loading
 * row until the response removes it. isLoading blocks repeated requests, pull-to-refresh restarts
 * at page 0, and fetchNotification runs on each resume.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the list state and the network calls, and hands its lists to the inner DirectAdapter by
 * reference, so rows appended here show up after a notify call.
 */
public class DirectMemberActivity extends AppCompatActivity {
    private static final String TAG = "BusinessActivity";
    private SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView mRecyclerView;

    DirectAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    RelativeLayout menu_button, logout_button;
    TextView notify_num,page_count;

    /**
     * Parallel lists: index i in each describes the same member. During a page load idList alone
     * may end with one extra null entry, and the adapter takes its item count and view types from
     * idList.
     */
    ArrayList<String> idList = new ArrayList<String>();
    ArrayList<String> npic1List = new ArrayList<String>();
    ArrayList<String> npic2List = new ArrayList<String>();
    ArrayList<String> npic3List = new ArrayList<String>();
    ArrayList<String> nameList = new ArrayList<String>();
    ArrayList<String> detailsList = new ArrayList<String>();
    ArrayList<String> mother_tongueList = new ArrayList<String>();
    ArrayList<String> educationList = new ArrayList<String>();
    ArrayList<String> heightList = new ArrayList<String>();
    ArrayList<String> weightList = new ArrayList<String>();
    ArrayList<String> like_numList = new ArrayList<String>();
    ArrayList<String> short_numList = new ArrayList<String>();
    ArrayList<String> modeList = new ArrayList<String>();
    ArrayList<String> row_numList = new ArrayList<String>();
    ArrayList<String> add_dateList = new ArrayList<String>();

    ProgressDialog progressDialog;
    /**
     * Page index sent with the next list request. While it is 0 a response replaces every list and
     * creates a new adapter. It advances only after a response whose error flag is false.
     */
    int page_num = 0;
    /**
     * Set once the bottom is reached, cleared when a later page arrives or fails, and reset by
     * refresh.
     */
    boolean isLoading=false;
    /**
     * The latest list request, kept so a refresh can cancel it. The notification request is not
     * kept, so a refresh does not cancel it.
     */
    StringRequest pageRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_member);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Not cancelable, and shown only for the first page (see showDialog); later pages show the
        // loading row instead.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        menu_button = (RelativeLayout) findViewById(R.id.menu_button);
        logout_button = (RelativeLayout) findViewById(R.id.logout_button);
        notify_num = (TextView) findViewById(R.id.notify_num);
        page_count = (TextView) findViewById(R.id.page_count);
        mRecyclerView.setLayoutManager(mLayoutManager);

        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whatever started it.
                finish();
            }
        });

        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens NotificationActivity on top of this screen.
                Intent in = new Intent(DirectMemberActivity.this, NotificationActivity.class);
                startActivity(in);
            }
        });

        // The first request goes out with page_num 0. mAdapter stays null until its response
        // arrives, and loadMore cannot run before then, because it needs at least ten rows in
        // idList.
        fetchDirect();

        initScrollListener();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // restart paging from the first page; a page still on its way is cancelled, so
                // that its answer is not taken for this one
                if (pageRequest != null) pageRequest.cancel();
                // Clearing isLoading here matters: a failed or short list may have left it set,
                // which would otherwise block bottom-of-list loading after the refresh.
                page_num = 0;
                isLoading=false;
                swipeRefreshLayout.setRefreshing(true);
                fetchDirect();
            }
        });

    }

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

                if (!isLoading) {
                    // Fires when the last fully visible row is the last entry of idList. Example:
                    // with 10 rows, position 9 equals 10 - 1. With an empty list, both sides are
                    // -1 (no visible position), so the branch is still taken.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == idList.size() - 1) {

                        //bottom of list!
                        if(idList.size()>=10) {
                            // The adapter is only asked for more rows when the list holds at least
                            // ten entries.
                            loadMore();
                        }
                        // The flag is set even when fewer than ten rows exist, so a short list
                        // sends no further requests until a refresh clears it.
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, including right after onCreate, so the badge is
        // fetched again after coming back from other screens.
        fetchNotification();
    }

    private void loadMore() {
        // The null entry makes getItemViewType pick the loading row. fetchDirect's response
        // removes it before appending, and endLoading removes it when the page fails.
        idList.add(null);
        // Only idList grows here; the other lists stay one shorter until the placeholder is
        // removed.
        mAdapter.notifyItemInserted(idList.size()-1);
        fetchDirect();
    }

    private void fetchNotification() {

        // Both requests share this tag in the request queue.
        String cancel_req_tag = "login";

        String url = "https://www.portal.example/mobile_api/notification_count.php";
        progressDialog.setMessage("Loading...");

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);


                    if (!error) {

                        JSONArray jsonArray = jObj.getJSONArray("result");
                        // The badge takes row_num from the first result. An empty array makes
                        // getJSONObject(0) throw; the catch only prints it, so the badge keeps its
                        // old text.
                        notify_num.setText(jsonArray.getJSONObject(0).getString("row_num"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only toast. No dialog or refresh state is touched, because this
                // request never shows one.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                //Get SharedPreferences
                SharedPreferences pre = getSharedPreferences("prefName", MODE_PRIVATE);
                // When no id has been stored, an empty customer_id is still sent.
                String user_id = pre.getString("USER_ID_KEY", "");
                Map<String, String> params = new HashMap<String, String>();

                params.put("customer_id", user_id);

                return params;
            }
        };

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);

    }

    private void fetchDirect() {

        String cancel_req_tag = "login";

        String url = "https://www.portal.example/mobile_api/ulike_list.php";
        progressDialog.setMessage("Loading...");

        // Shown only while page_num is 0, so loading a later page does not block the screen.
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Register Response: " + response);
                // hideDialog runs before page_num is advanced below, so the first page's response
                // still sees 0 and dismisses the dialog it opened.
                hideDialog();
                swipeRefreshLayout.setRefreshing(false);

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);


                    if (!error) {

                        mRecyclerView.setVisibility(View.VISIBLE);

                        // New list objects are made rather than clearing the old ones. The
                        // attached adapter keeps drawing its old lists until setAdapter below
                        // swaps in a new adapter built on these.
                        if(page_num==0) {
                            idList = new ArrayList<String>();
                            npic1List = new ArrayList<String>();
                            npic2List = new ArrayList<String>();
                            npic3List = new ArrayList<String>();
                            nameList = new ArrayList<String>();
                            detailsList = new ArrayList<String>();
                            mother_tongueList = new ArrayList<String>();
                            educationList = new ArrayList<String>();
                            heightList = new ArrayList<String>();
                            weightList = new ArrayList<String>();
                            like_numList = new ArrayList<String>();
                            short_numList = new ArrayList<String>();
                            modeList = new ArrayList<String>();
                            row_numList = new ArrayList<String>();
                            add_dateList = new ArrayList<String>();
                        }else{
                            // Removes the null placeholder loadMore appended, then notifies its
                            // old index. Example: 10 rows plus the placeholder make 11 entries;
                            // after removal the size is 10, and position 10 is reported removed.
                            idList.remove(idList.size()-1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                        }

                        JSONArray jsonArray = jObj.getJSONArray("result");
                        // Each row fills every list in step. A missing key throws JSONException,
                        // which the catch hands to endLoading; rows already added stay.
                        for(int i=0; i<jsonArray.length(); i++) {

                            idList.add(jsonArray.getJSONObject(i).getString("customer_id"));
                            npic1List.add(jsonArray.getJSONObject(i).getString("npic1"));
                            npic2List.add(jsonArray.getJSONObject(i).getString("npic2"));
                            npic3List.add(jsonArray.getJSONObject(i).getString("npic3"));
                            nameList.add(jsonArray.getJSONObject(i).getString("name"));
                            detailsList.add(jsonArray.getJSONObject(i).getString("details"));
                            mother_tongueList.add(jsonArray.getJSONObject(i).getString("mother_tongue"));
                            educationList.add(jsonArray.getJSONObject(i).getString("education"));
                            heightList.add(jsonArray.getJSONObject(i).getString("height"));
                            weightList.add(jsonArray.getJSONObject(i).getString("weight"));
                            modeList.add(jsonArray.getJSONObject(i).getString("mode"));
                            like_numList.add(jsonArray.getJSONObject(i).getString("like_num"));
                            short_numList.add(jsonArray.getJSONObject(i).getString("short_num"));
                            row_numList.add(jsonArray.getJSONObject(i).getString("row_num"));
                            add_dateList.add(jsonArray.getJSONObject(i).getString("add_date"));
                        }

                        // The total is taken from the first row's row_num; an empty first page
                        // leaves it as it is.
                        if (!row_numList.isEmpty())
                            page_count.setText("Total: "+row_numList.get(0));

                        // The adapter receives these very list objects (row_numList excepted), so
                        // later pages only need a notify call.
                        if (page_num == 0) {
                            mAdapter = new DirectAdapter(DirectMemberActivity.this, idList, npic1List, npic2List, npic3List, nameList, detailsList, mother_tongueList, educationList, heightList, weightList, like_numList, short_numList, modeList, add_dateList, mRecyclerView);
                            mRecyclerView.setAdapter(mAdapter);
                            // Example: after the first page, page_num is 1, and the next
                            // bottom-of-list request sends page_num=1.
                            page_num++;
                        }else{
                            mAdapter.notifyDataSetChanged();
                            // Clearing the flag lets the next bottom-of-list scroll request the
                            // following page.
                            isLoading = false;
                            page_num++;
                        }

                    }else {
                        // On the first page, an error flag hides the list and shows the server's
                        // message.
                        if(page_num==0) {
                            mRecyclerView.setVisibility(View.INVISIBLE);

                            String errorMsg = jObj.getString("message");
                            Toast.makeText(getApplicationContext(),
                                    errorMsg, Toast.LENGTH_SHORT).show();
                        }else {
                            // On a later page, an error flag drops the placeholder and shows
                            // "End". page_num is not advanced, so reaching the bottom again asks
                            // for the same page again.
                            idList.remove(idList.size()-1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                            isLoading = false;

                            Toast.makeText(getApplicationContext(),
                                    "End", Toast.LENGTH_SHORT).show();

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response takes the same path as a network failure.
                    endLoading();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                // Also removes the placeholder when a later page fails at the network level.
                endLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                //Get SharedPreferences
                SharedPreferences pre = getSharedPreferences("prefName", MODE_PRIVATE);
                String user_id = pre.getString("USER_ID_KEY", "");
                Map<String, String> params = new HashMap<String, String>();

                params.put("customer_id", user_id);
                // The page number is read when Volley builds the request body, not when the
                // request is created.
                params.put("page_num", Integer.toString(page_num));


                return params;
            }
        };

        // Kept so onRefresh can cancel it before starting over.
        pageRequest = strReq;
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);

    }

    /**
     * A page that could not be had takes its loading row away again, so that reaching the bottom
     * asks for it anew.
     */
    private void endLoading() {
        // The null check leaves a first-page failure alone, since no placeholder exists then.
        // After removal, the new size equals the placeholder's old index, which is the position
        // reported.
        if (!idList.isEmpty() && idList.get(idList.size() - 1) == null) {
            idList.remove(idList.size() - 1);
            mAdapter.notifyItemRemoved(idList.size());
        }
        isLoading = false;
    }

    private void showDialog() {
        // Only the first page uses the blocking dialog; the isShowing check avoids showing it
        // twice.
        if (page_num==0 && !progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        // Dismisses only while page_num is 0, which matches the only case in which showDialog
        // opened it.
        if (page_num==0 &&  progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Binds the activity's parallel lists to rows. It draws a profile card for each non-null
     * idList entry and a loading row for a null one.
     */
    public class DirectAdapter extends RecyclerView.Adapter{

        private static final String TAG = "DirectAdapter";
        /**
         * getItemViewType returns these two values; onCreateViewHolder treats anything other than
         * VIEW_TYPE_ITEM as a loading row.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        /**
         * Used both for Picasso and for starting the detail and picture screens.
         */
        Activity context;

        //  The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;

        /**
         * Replaced in the constructor by the activity's lists, so these empty initial lists are
         * not used after construction.
         */
        ArrayList<String> idList = new ArrayList<String>();
        ArrayList<String> npic1List = new ArrayList<String>();
        ArrayList<String> npic2List = new ArrayList<String>();
        ArrayList<String> npic3List = new ArrayList<String>();
        ArrayList<String> nameList = new ArrayList<String>();
        ArrayList<String> detailsList = new ArrayList<String>();
        ArrayList<String> mother_tongueList = new ArrayList<String>();
        ArrayList<String> educationList = new ArrayList<String>();
        ArrayList<String> heightList = new ArrayList<String>();
        ArrayList<String> weightList = new ArrayList<String>();
        ArrayList<String> like_numList = new ArrayList<String>();
        ArrayList<String> short_numList = new ArrayList<String>();
        ArrayList<String> modeList = new ArrayList<String>();
        ArrayList<String> add_dateList = new ArrayList<String>();

        @SuppressLint("LongLogTag")
        public DirectAdapter(Activity context, ArrayList<String> idList, ArrayList<String> npic1List, ArrayList<String> npic2List, ArrayList<String> npic3List, ArrayList<String> nameList, ArrayList<String> detailsList, ArrayList<String> mother_tongueList, ArrayList<String> educationList, ArrayList<String> heightList, ArrayList<String> weightList, ArrayList<String> like_numList, ArrayList<String> short_numList, ArrayList<String> modeList, ArrayList<String> add_dateList, RecyclerView recyclerView) {
            // Only references are stored, so rows appended by the activity appear once it notifies
            // this adapter.
            this.context = context;
            this.idList = idList;
            this.npic1List = npic1List;
            this.npic2List = npic2List;
            this.npic3List = npic3List;
            this.detailsList = detailsList;
            this.nameList = nameList;
            this.mother_tongueList = mother_tongueList;
            this.educationList = educationList;
            this.heightList = heightList;
            this.weightList = weightList;
            this.like_numList = like_numList;
            this.short_numList = short_numList;
            this.modeList = modeList;
            this.add_dateList = add_dateList;

        }

        /**
         * i is the view type chosen by getItemViewType, not a position.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            RecyclerView.ViewHolder holder;
            if (i==VIEW_TYPE_ITEM){

                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.you_liked, viewGroup, false);
                holder = new ViewHolder(v);
            } else {

                View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
                holder = new LoadingViewHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            // A LoadingViewHolder means the entry is the null placeholder; the other lists have no
            // entry at that index yet, so they are only read for profile rows.
            if (viewHolder instanceof ViewHolder) {

                ((ViewHolder) viewHolder).cus_name.setText(Html.fromHtml(nameList.get(i)));
                ((ViewHolder) viewHolder).cus_details.setText(Html.fromHtml("<font color='#939393' >Age: </font>" + detailsList.get(i)));
                ((ViewHolder) viewHolder).cus_height.setText(Html.fromHtml("<font color='#939393' >Height: </font>" + heightList.get(i)));
                ((ViewHolder) viewHolder).cus_weight.setText(Html.fromHtml("<font color='#939393' >Weight: </font>" + weightList.get(i)));
                ((ViewHolder) viewHolder).cus_mother_tongue.setText(Html.fromHtml("<font color='#939393' >Mother Tongue: </font>" + mother_tongueList.get(i)));
                ((ViewHolder) viewHolder).cus_education.setText(Html.fromHtml("<font color='#939393' >Education: </font>" + educationList.get(i)));
                ((ViewHolder) viewHolder).cus_id.setText(Html.fromHtml(idList.get(i)));
                ((ViewHolder) viewHolder).like_id_text.setText(like_numList.get(i) + " Like");
                ((ViewHolder) viewHolder).short_id_text.setText(short_numList.get(i) + " Short");
                ((ViewHolder) viewHolder).cus_date.setText(add_dateList.get(i));

                // A mode of "offline" shows the verified icon; any other value shows the
                // unverified one.
                if (modeList.get(i).equals("offline")) {
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.verified);

                } else {
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.unverified);
                }

                // Picasso is only called for a non-empty first picture URL, and it falls back to
                // on_image both while loading and on failure. An empty URL shows on_image too, so a
                // reused row drops the picture it last displayed.
                if (!npic1List.get(i).equals("")) {
                    Picasso.with(context)
                            .load(npic1List.get(i))
                            .placeholder(R.drawable.on_image)
                            .error(R.drawable.on_image)
                            .into(((ViewHolder) viewHolder).pic);
                } else {
                    Picasso.with(context).cancelRequest(((ViewHolder) viewHolder).pic);
                    ((ViewHolder) viewHolder).pic.setImageResource(R.drawable.on_image);
                }

                ((ViewHolder) viewHolder).button_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(context, FullDetailsActivity.class);
                        //taking data through activity
                        in.putExtra("CUS_NAME", nameList.get(i));
                        in.putExtra("CUS_ID", idList.get(i));
                        context.startActivity(in);
                    }
                });

                ((ViewHolder) viewHolder).pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // GaragesPortalActivity receives all three picture URLs, including empty
                        // ones.
                        Intent in = new Intent(context, GaragesPortalActivity.class);
                        //taking data through activity
                        in.putExtra("CUS_P1", npic1List.get(i));
                        in.putExtra("CUS_P2", npic2List.get(i));
                        in.putExtra("CUS_P3", npic3List.get(i));
                        context.startActivity(in);
                    }
                });

            }else if (viewHolder instanceof LoadingViewHolder) {

                showLoadingView((LoadingViewHolder) viewHolder, i);
            }
        }

        /**
         * Has an empty body, so the loading row shows its layout as inflated, including its
         * progress bar.
         */
        private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        }

        /**
         * Looks up each row's views once, when the row is inflated, so binding only sets values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView apptoveDate;
            public RelativeLayout layout;
            public RelativeLayout layoutShade;
            View itemView = null;
            Button edit, delete;
            View view = null;
            public ImageView pic;
            public TextView cus_date, cus_name,cus_id, cus_details, cus_mother_tongue, cus_education;
            public ImageView verified_id;
            public TextView like_id_text, short_id_text, cus_height, cus_weight;
            Button button_details;

            public ViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;

                pic = (ImageView) itemView.findViewById(R.id.pic);
                cus_date = (TextView) itemView.findViewById(R.id.cus_date);
                cus_name = (TextView) itemView.findViewById(R.id.cus_name);
                cus_id = (TextView) itemView.findViewById(R.id.cus_id);
                cus_details = (TextView) itemView.findViewById(R.id.cus_details);
                cus_mother_tongue = (TextView) itemView.findViewById(R.id.cus_mother_tongue);
                cus_education = (TextView) itemView.findViewById(R.id.cus_education);
                verified_id = (ImageView) itemView.findViewById(R.id.verified_id);
                like_id_text = (TextView) itemView.findViewById(R.id.like_id_text);
                short_id_text = (TextView) itemView.findViewById(R.id.short_id_text);
                cus_height = (TextView) itemView.findViewById(R.id.cus_height);
                cus_weight = (TextView) itemView.findViewById(R.id.cus_weight);
                button_details = (Button) itemView.findViewById(R.id.button_details);

            }
        }

        @Override
        public int getItemCount() {
            // Counts the null placeholder too, so the loading row gets a position.
            return idList == null ? 0 : idList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // a null entry is the loading placeholder added by loadMore()
            return idList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        /**
         * Holds the row inflated from item_loading for the null placeholder entry.
         */
        private class LoadingViewHolder extends RecyclerView.ViewHolder {

            ProgressBar progressBar;

            public LoadingViewHolder(@NonNull View itemView) {

                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }
    }
}
