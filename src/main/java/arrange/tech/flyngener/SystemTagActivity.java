/*
 * Shows a server-supplied list of profiles one page at a time, with pull-to-refresh, infinite
 * scroll, a notification badge and a like toggle on each row. fetchDirect posts the stored user id
 * and page_num, then parses each result object into sixteen parallel lists, so index n in every
 * list describes the same row. On page 0 the lists and the adapter are rebuilt. On a later page
 * the null loading row that loadMore appended is removed first, and the new rows are then appended
 * to the same list objects that the adapter holds. page_num, isLoading and pageRequest are shared
 * between the scroll listener, the refresh listener and the response handlers, and they decide
 * whether a response replaces or extends the list.
 */
package arrange.tech.flyngener;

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

import arrange.tech.flyngener.matrimonial.FullDetailsActivity;
import arrange.tech.flyngener.matrimonial.GaragesPortalActivity;
import arrange.tech.flyngener.matrimonial.NotificationActivity;
import arrange.tech.flyngener.matrimonial.R;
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

public class SystemTagActivity extends AppCompatActivity{

    private static final String TAG = "BusinessActivity";
    RecyclerView mRecyclerView;
    RelativeLayout menu_button,logout_button;
    SystemTagAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    TextView notify_num,page_count;
    /**
     * Parallel lists filled by fetchDirect, one entry per row at the same index. While a later
     * page loads, idList alone carries one extra null entry at its end, which the adapter shows as
     * the loading row. All lists but row_numList are handed to the adapter by reference.
     */
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> npic1List = new ArrayList<>();
    ArrayList<String> npic2List = new ArrayList<>();
    ArrayList<String> npic3List = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> detailsList = new ArrayList<>();
    ArrayList<String> mother_tongueList = new ArrayList<>();
    ArrayList<String> educationList = new ArrayList<>();
    ArrayList<String> heightList = new ArrayList<>();
    ArrayList<String> weightList = new ArrayList<>();
    ArrayList<String> like_numList = new ArrayList<>();
    ArrayList<String> short_numList = new ArrayList<>();
    ArrayList<String> modeList = new ArrayList<>();
    ArrayList<String> row_numList = new ArrayList<>();
    ArrayList<String> add_dateList = new ArrayList<>();
    ArrayList<String> like_progList = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Counts the pages already loaded and is sent as the page_num parameter. At 0 the next
     * response replaces everything rather than appending, and the blocking progress dialog is
     * used.
     */
    int page_num = 0;
    /**
     * Set once the bottom of the list is reached, so that further scroll events ask for nothing
     * until a response, a failure or a refresh clears it.
     */
    boolean isLoading = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The most recent list request, kept so that a pull-to-refresh can cancel a page that is still
     * loading.
     */
    StringRequest pageRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_tag);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Rows do not change the RecyclerView's own size, so RecyclerView can skip the layout pass
        // it would otherwise run on every change to the adapter's contents.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        menu_button=(RelativeLayout) findViewById(R.id.menu_button);
        logout_button=(RelativeLayout) findViewById(R.id.logout_button);
        notify_num = (TextView) findViewById(R.id.notify_num);
        page_count = (TextView) findViewById(R.id.page_count);
        mRecyclerView.setLayoutManager(mLayoutManager);
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button closes this screen and returns to the one beneath it.
                finish();
            }
        });
        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notification button opens NotificationActivity. Coming back from it runs
                // onResume, which fetches the badge count again.
                Intent in = new Intent(SystemTagActivity.this,NotificationActivity.class);
                startActivity(in);
            }
        });
        // The first page is requested before the scroll listener is attached. mAdapter is created
        // only when that first response arrives.
        fetchDirect();
        initScrollListener();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                // Resetting page_num to 0 makes the response replace the lists and adapter rather
                // than append to them. Clearing isLoading allows infinite scroll again. A page still
                // on its way is cancelled, so that its answer is not taken for this one.
                if (pageRequest != null) pageRequest.cancel();
                page_num = 0;
                isLoading = false;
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

                // The layout manager is read back from the RecyclerView. The null check covers a
                // RecyclerView that has none.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!isLoading) {
                    // With 10 rows, the last fully visible index reaching 9, which is size minus
                    // 1, counts as the bottom. An empty list also matches, because size minus 1 is
                    // -1, the value returned when no item is fully visible.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == idList.size() - 1) {
                        //bottom of list!
                        if(idList.size()>=10){
                            loadMore();
                        }
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge count is fetched on each return to the foreground, not only on creation.
        fetchNotification();
    }

    private void loadMore() {
        // a null entry is shown as the loading row
        idList.add(null);
        // Tells the adapter only about the one new position, so the loading row appears without
        // rebinding the rows already shown.
        mAdapter.notifyItemInserted(idList.size() - 1);

        // page_num is already at least 1 here, so the response takes the append branch, and
        // showDialog keeps the blocking dialog hidden.
        fetchDirect();
            }

    private void fetchNotification(){
        final String cancel_req_tag = "login";
        String main_url = "https://www.app-backend.example/mobile_api";
        String url = main_url+"/notification_count.php";
        progressDialog.setMessage("Loading...");
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);
                    if (!error) {

                        JSONArray result = jObj.getJSONArray("result");
                        // The badge shows the row_num of the first result object. An empty result
                        // array throws JSONException, which is caught below and leaves the badge
                        // as it was.
                        notify_num.setText(result.getJSONObject(0).getString("row_num"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The stored user id is read from private preferences, and an empty string is sent
                // when none has been saved.
                SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                String user_id = prefs.getString("USER_ID_KEY", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", user_id);

                return params;
            }

        };


        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq,  cancel_req_tag);
    }

    private void fetchDirect(){
        final String cancel_req_tag = "login";
        String main_url = "https://www.app-backend.example/mobile_api";
        String url = main_url+"/system_tag.php";
        progressDialog.setMessage("Loading...");
        // showDialog acts only for page 0. Later pages rely on the loading row in the list.
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Register Response: " + response);
                // Both indicators are stopped before parsing, so they end even when the body turns
                // out not to be valid JSON.
                hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);
                    if (!error) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // New lists are made rather than clearing the old ones. The previous
                        // adapter keeps its old lists until the new adapter replaces it below, so
                        // it is never left bound to emptied data.
                        if(page_num==0){
                            idList = new ArrayList<>();
                            npic1List = new ArrayList<>();
                            npic2List = new ArrayList<>();
                            npic3List = new ArrayList<>();
                            nameList = new ArrayList<>();
                            detailsList = new ArrayList<>();
                            mother_tongueList = new ArrayList<>();
                            educationList = new ArrayList<>();
                            heightList = new ArrayList<>();
                            weightList = new ArrayList<>();
                            like_numList = new ArrayList<>();
                            short_numList = new ArrayList<>();
                            modeList = new ArrayList<>();
                            row_numList = new ArrayList<>();
                            add_dateList = new ArrayList<>();
                            like_progList = new ArrayList<>();
                        }else {
                            // Removes the null loading row. With 10 rows plus the null, size drops
                            // from 11 to 10, and position 10, where the loading row stood, is
                            // reported as removed.
                            idList.remove(idList.size() - 1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                        }
                        JSONArray result = jObj.getJSONArray("result");
                        // Each result object appends one value to every list at the same index. A
                        // missing key throws JSONException, and the catch below ends the load.
                        for (int i = 0; i < result.length(); i++) {
                            idList.add(result.getJSONObject(i).getString("customer_id"));
                            npic1List.add(result.getJSONObject(i).getString("npic1"));
                            npic2List.add(result.getJSONObject(i).getString("npic2"));
                            npic3List.add(result.getJSONObject(i).getString("npic3"));
                            nameList.add(result.getJSONObject(i).getString("name"));
                            detailsList.add(result.getJSONObject(i).getString("details"));
                            mother_tongueList.add(result.getJSONObject(i).getString("mother_tongue"));
                            educationList.add(result.getJSONObject(i).getString("education"));
                            heightList.add(result.getJSONObject(i).getString("height"));
                            weightList.add(result.getJSONObject(i).getString("weight"));
                            modeList.add(result.getJSONObject(i).getString("mode"));
                            like_numList.add(result.getJSONObject(i).getString("like_num"));
                            short_numList.add(result.getJSONObject(i).getString("short_num"));
                            row_numList.add(result.getJSONObject(i).getString("row_num"));
                            add_dateList.add(result.getJSONObject(i).getString("add_date"));
                            like_progList.add(result.getJSONObject(i).getString("like_prog"));
                        }
                        // An empty first page has no row to take the total from.
                        if (!row_numList.isEmpty())
                            page_count.setText("Total: "+row_numList.get(0));
                        // The first page creates and attaches a new adapter over the new lists. A
                        // later page only needs a data-change notice, because the adapter already
                        // holds these same list objects. Either way page_num moves on for the next
                        // request.
                        if(page_num==0){
                            mAdapter = new SystemTagAdapter(SystemTagActivity.this,idList,npic1List,npic2List,npic3List,nameList,detailsList,mother_tongueList,educationList,heightList,weightList,like_numList,short_numList,modeList,add_dateList,like_progList,mRecyclerView);
                            mRecyclerView.setAdapter(mAdapter);
                            page_num++;
                        }else{
                            mAdapter.notifyDataSetChanged();
                            // Clearing isLoading lets the next time the bottom is reached request
                            // the following page.
                            isLoading = false;
                            page_num++;
                        }


                    } else {
                        // On the first page, an error flag hides the whole list and shows the
                        // server's message.
                        if(page_num==0){
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            String errorMsg = jObj.getString("message");
                            Toast.makeText(getApplicationContext(),errorMsg, Toast.LENGTH_SHORT).show();
                        }else {
                            // On a later page, an error flag is taken as the end of the data. The
                            // loading row goes, and isLoading is cleared, so reaching the bottom
                            // again asks for the same page once more.
                            idList.remove(idList.size() - 1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                            isLoading = false;
                            Toast.makeText(getApplicationContext(), "End", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed is handled like a network failure: any loading
                    // row is dropped and scrolling may retry.
                    endLoading();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                // The same cleanup as a parse failure, after both indicators have already been
                // stopped.
                endLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                String user_id = prefs.getString("USER_ID_KEY", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", user_id);
                // page_num is sent as a decimal string: "0" for the first page, "1" for the
                // second, and so on.
                params.put("page_num", Integer.toString(page_num));

                return params;
            }

        };


        // Only the latest list request is kept. onRefresh cancels it before sending a new page 0.
        pageRequest = strReq;
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
    }

    /**
     * A page that could not be had takes its loading row away again, so that reaching the bottom
     * asks for it anew.
     */
    private void endLoading() {
        // The row is removed only when it is the null loading row. After a failed first page,
        // idList is empty or ends in a real id, so mAdapter, which may still be null then, is not
        // touched.
        if (!idList.isEmpty() && idList.get(idList.size() - 1) == null) {
            idList.remove(idList.size() - 1);
            mAdapter.notifyItemRemoved(idList.size());
        }
        isLoading = false;
    }

    private void showDialog() {
        // Only the first page blocks the screen, and the isShowing check stops the dialog from
        // being shown twice.
        if (page_num==0 && !progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        // Mirrors showDialog. The dismissal happens only while page_num is still 0, that is,
        // before the first page has been counted.
        if (page_num==0 && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Binds the activity's parallel lists to two row types: profile rows and a loading row for a
     * null id. Each profile row reads its values at its bind position. Taps open the details or
     * picture screens or toggle the like, which edits like_progList and like_numList in place and
     * posts the change.
     */
    public class SystemTagAdapter extends RecyclerView.Adapter  {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private static final String TAG = "SystemTagAdapter";
        ArrayList<String> idList = new ArrayList<>();
        ArrayList<String> npic1List = new ArrayList<>();
        ArrayList<String> npic2List = new ArrayList<>();
        ArrayList<String> npic3List = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<String> detailsList = new ArrayList<>();
        ArrayList<String> mother_tongueList = new ArrayList<>();
        ArrayList<String> educationList = new ArrayList<>();
        ArrayList<String> heightList = new ArrayList<>();
        ArrayList<String> weightList = new ArrayList<>();
        ArrayList<String> like_numList = new ArrayList<>();
        ArrayList<String> short_numList = new ArrayList<>();
        ArrayList<String> modeList = new ArrayList<>();
        ArrayList<String> add_dateList = new ArrayList<>();
        ArrayList<String> like_progList = new ArrayList<>();
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;
        Activity context;
        @SuppressLint("LongLogTag")
        public SystemTagAdapter(Activity context, ArrayList<String> idList, ArrayList<String> npic1List, ArrayList<String> npic2List, ArrayList<String> npic3List, ArrayList<String> nameList, ArrayList<String> detailsList, ArrayList<String> mother_tongueList, ArrayList<String> educationList, ArrayList<String> heightList, ArrayList<String> weightList, ArrayList<String> like_numList, ArrayList<String> short_numList, ArrayList<String> modeList, ArrayList<String> add_dateList, ArrayList<String> like_progList, RecyclerView recyclerView) {
            // Stores the references it is given without copying them. Values that the activity
            // appends to these lists become visible after a notify.
            super();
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
            this.like_progList = like_progList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder holder;
            // The int parameter is the view type returned by getItemViewType, not a position.
            if (i == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.system_item, viewGroup, false);
                holder = new ViewHolder(v);
            }else{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
                holder = new SystemTagAdapter.LoadingViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
            // Values are read from the lists at the bound position i. The listeners below capture
            // that same i, so they act on the row as it was when bound.
            if (viewHolder instanceof ViewHolder) {
                ((ViewHolder) viewHolder).cus_name.setText(Html.fromHtml(nameList.get(i)));
                ((ViewHolder) viewHolder).cus_details.setText(Html.fromHtml("<font color='#939393' >Age: </font>"+detailsList.get(i)));
                ((ViewHolder) viewHolder).cus_height.setText(Html.fromHtml("<font color='#939393' >Height: </font>"+heightList.get(i)));
                ((ViewHolder) viewHolder).cus_weight.setText(Html.fromHtml("<font color='#939393' >Weight: </font>"+weightList.get(i)));
                ((ViewHolder) viewHolder).cus_mother_tongue.setText(Html.fromHtml("<font color='#939393' >Mother Tongue: </font>"+mother_tongueList.get(i)));
                ((ViewHolder) viewHolder).cus_education.setText(Html.fromHtml("<font color='#939393' >Education: </font>"+educationList.get(i)));
                ((ViewHolder) viewHolder).cus_id.setText(Html.fromHtml(idList.get(i)));
                ((ViewHolder) viewHolder).like_id_text.setText(like_numList.get(i)+" Like");
                ((ViewHolder) viewHolder).short_id_text.setText(short_numList.get(i)+" Short");
                ((ViewHolder) viewHolder).cus_date.setText(add_dateList.get(i));
                // A mode of exactly "offline" gets the verified badge. Every other value,
                // including an empty one, gets the unverified badge.
                if(modeList.get(i).equals("offline")){
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.verified);
                }else{
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.unverified);
                }
                // An empty npic1 skips Picasso and shows the placeholder, so a reused row drops the
                // picture it last displayed.
                if (!npic1List.get(i).equals("")) {
                    // Loads the first picture, showing on_image while it loads and if it fails.
                    Picasso.with(context).load(npic1List.get(i)).placeholder(R.drawable.on_image).error(R.drawable.on_image).into(((ViewHolder) viewHolder).pic);
                } else {
                    Picasso.with(context).cancelRequest(((ViewHolder) viewHolder).pic);
                    ((ViewHolder) viewHolder).pic.setImageResource(R.drawable.on_image);
                }
                ((ViewHolder) viewHolder).button_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The details screen receives the row's name and id as extras.
                        Intent in = new Intent(context,FullDetailsActivity.class);
                        in.putExtra("CUS_NAME", nameList.get(i));
                        in.putExtra("CUS_ID", idList.get(i));
                        context.startActivity(in);
                    }
                });
                ((ViewHolder) viewHolder).pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the picture passes all three picture values to
                        // GaragesPortalActivity.
                        Intent in = new Intent(context,GaragesPortalActivity.class);
                        in.putExtra("CUS_P1", npic1List.get(i));
                        in.putExtra("CUS_P2", npic2List.get(i));
                        in.putExtra("CUS_P3", npic3List.get(i));
                        context.startActivity(in);
                    }
                });
                // like_prog "0" shows the like_select icon, and any other value shows
                // like_unselect. The toggle starts from the row's own state.
                ((ViewHolder) viewHolder).likeFlag = !like_progList.get(i).equals("0");
                if(like_progList.get(i).equals("0")){
                    ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_select);
                }else {
                    ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_unselect);
                }
                ((ViewHolder) viewHolder).like_id_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewHolder) viewHolder).likeFlag=!((ViewHolder) viewHolder).likeFlag;
                        // Example: like_prog "0" and like_num "4" start likeFlag as false. One tap
                        // makes it true, shows like_unselect, and sets like_prog to "1" and the
                        // count to "5 Like". A second tap restores "0", like_select and "4".
                        if(((ViewHolder) viewHolder).likeFlag) {
                            ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_unselect);
                            like_progList.set(i,"1");
                            // like_num must be a plain integer string, because Integer.parseInt
                            // throws on anything else.
                            like_numList.set(i,String.valueOf(Integer.parseInt(like_numList.get(i))+1));
                        } else{
                            ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_select);
                            like_progList.set(i,"0");
                            like_numList.set(i,String.valueOf(Integer.parseInt(like_numList.get(i))-1));
                        }
                        ((ViewHolder) viewHolder).like_id_text.setText(like_numList.get(i)+" Like");
                        // The request goes out on every tap in both directions. A failure is told
                        // to the user.
                        like_func(idList.get(i));
                    }
                });
            } else if (viewHolder instanceof LoadingViewHolder) {
                // The loading row needs no data. Its item_loading layout is shown as inflated.
                showLoadingView((LoadingViewHolder) viewHolder, i);
            }

        }
        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return idList == null ? 0 : idList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null id marks the loading row, which onCreateViewHolder inflates as item_loading;
            // any real id gets system_item.
            return idList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }


        /**
         * Looks up each child view once per inflated system_item. likeFlag belongs to the holder
         * and is reset from like_prog on every bind, so a reused holder does not carry the state
         * of its previous row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView apptoveDate;
            public RelativeLayout layout,like_id_lay;
            View itemRootView=null;
            Button edit;
            boolean likeFlag = false,shortFlag = false;
            Button delete;
            View view = null;
            public ImageView pic,like_id,verified_id;
            public TextView cus_date,cus_name,cus_id,cus_details,cus_mother_tongue,cus_education,like_id_text,short_id_text,cus_height,cus_weight;
            Button button_details;
            public ViewHolder(View view) {
                super(view);
                this.itemRootView = view;
                like_id_lay=(RelativeLayout) view.findViewById(R.id.like_id_lay);
                like_id=(ImageView) view.findViewById(R.id.like_id);
                pic=(ImageView) view.findViewById(R.id.pic);
                cus_date=(TextView) view.findViewById(R.id.cus_date);
                cus_name=(TextView) view.findViewById(R.id.cus_name);
                cus_id=(TextView) view.findViewById(R.id.cus_id);
                cus_details=(TextView) view.findViewById(R.id.cus_details);
                cus_mother_tongue=(TextView) view.findViewById(R.id.cus_mother_tongue);
                cus_education=(TextView) view.findViewById(R.id.cus_education);
                verified_id=(ImageView) view.findViewById(R.id.verified_id);
                like_id_text=(TextView) view.findViewById(R.id.like_id_text);
                short_id_text=(TextView) view.findViewById(R.id.short_id_text);
                cus_height=(TextView) view.findViewById(R.id.cus_height);
                cus_weight=(TextView) view.findViewById(R.id.cus_weight);
                button_details=(Button) view.findViewById(R.id.button_details);
            }
        }

        /**
         * Holds the progress bar from item_loading for the null-id loading row.
         */
        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;

            public LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }

        private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        }

        /**
         * Posts the row's id as cust_id and the stored user id as search_by_id. The icon and count
         * have already been changed on tap and are left as they are whatever the server answers.
         */
        public void like_func(final String cust_id){
            final String cancel_req_tag = "login";
            String main_url = "https://www.app-backend.example/mobile_api";
            String url = main_url+"/post_like.php";
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("LOGIN", "Register Response: " + response.toString());
                    // This calls the activity's hideDialog, which acts only while page_num is 0.
                    hideDialog();
                    // A body that is exactly the text "null" is ignored without parsing. Otherwise
                    // only a true error flag produces a message.
                    if(!response.toString().equals("null")) {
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
                    String user_id = prefs.getString("USER_ID_KEY", "");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cust_id", cust_id);
                    params.put("search_by_id", user_id);

                    return params;
                }

            };


            // Adding request to request queue
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq,  cancel_req_tag);
        }
    }
}
