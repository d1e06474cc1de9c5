/*
 * Shows a paged, pull-to-refresh list of member profiles fetched from a backend, with like and
 * shortlist toggles on each row and a notification count in the header. fetchDirect posts the
 * stored user id and page_num. A page-0 response replaces every parallel list and builds a new
 * LevelAdapter over them. Later pages are asked for by the scroll listener through loadMore, which
 * first appends a null id as a loading row. Their responses drop that row and append to the same
 * list objects the adapter holds. Index k of every list describes the same member, so the lists
 * must grow together and in the same order.
 */
package arrange.tech.flyngener.matrimonial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
 * The activity owns the row data as parallel string lists, one per JSON field, and hands the same
 * list objects to LevelAdapter. Page state lives in page_num, isLoading and pageRequest, and the
 * response handlers read and write it.
 */
public class LevelMemberActivity extends AppCompatActivity {
    private static final String TAG = "BusinessActivity";
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView mRecyclerView;
    LevelAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Member ids, one per row. Only this list ever gets the null entry that marks the loading row,
     * and its size is what the scroll check and the adapter's item count use.
     */
    ArrayList<String> idList = new ArrayList<String>();
    /**
     * Picture URLs per member. The row shows npic1, and a tap on the picture passes all three to
     * the picture screen.
     */
    ArrayList<String> npic1List = new ArrayList<String>();
    ArrayList<String> npic2List = new ArrayList<String>();
    ArrayList<String> npic3List = new ArrayList<String>();
    ArrayList<String> nameList = new ArrayList<String>();
    ArrayList<String> detailsList = new ArrayList<String>();
    ArrayList<String> mother_tongueList = new ArrayList<String>();
    ArrayList<String> educationList = new ArrayList<String>();
    ArrayList<String> heightList = new ArrayList<String>();
    ArrayList<String> weightList = new ArrayList<String>();
    /**
     * Like and shortlist counts kept as integer text. The adapter rewrites entries in place when a
     * toggle is tapped.
     */
    ArrayList<String> like_numList = new ArrayList<String>();
    ArrayList<String> short_numList = new ArrayList<String>();
    ArrayList<String> modeList = new ArrayList<String>();
    /**
     * Kept only by the activity and not passed to the adapter. Its first entry feeds the Total
     * label.
     */
    ArrayList<String> row_numList = new ArrayList<String>();
    ArrayList<String> add_dateList = new ArrayList<String>();
    /**
     * Per-row toggle state. "0" and any other value pick the starting icon, and taps write "1" or
     * "0" back.
     */
    ArrayList<String> like_progList = new ArrayList<String>();
    ArrayList<String> short_progList = new ArrayList<String>();
    RelativeLayout menu_button, logout_button;
    Button submit_check_button;
    TextView notify_num, page_count;
    ProgressDialog progressDialog;
    /**
     * The next page to ask for. It is posted in getParams and raised by one after each page that
     * parses. While it is 0, a response replaces the lists and the blocking dialog is used.
     */
    int page_num = 0;
    /**
     * Stops the scroll listener from starting another page while one is pending. It is set on
     * reaching the bottom and cleared by a later page, an end reply, a failure or a refresh.
     */
    boolean isLoading = false;
    /**
     * The latest list request, kept so that a pull-to-refresh can cancel it.
     */
    StringRequest pageRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_member);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // The dialog cannot be dismissed by the user, so the first-page dialog stays up until
        // hideDialog runs from a response or an error.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        mRecyclerView.setHasFixedSize(true);

        // using a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        // Despite their names, menu_button closes this screen and logout_button opens
        // notifications, as the listeners below show.
        menu_button = (RelativeLayout) findViewById(R.id.menu_button);
        logout_button = (RelativeLayout) findViewById(R.id.logout_button);
        notify_num = (TextView) findViewById(R.id.notify_num);
        page_count = (TextView) findViewById(R.id.page_count);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // handle click event
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity and returns to the screen that started it.
                finish();
            }
        });

        // handle click event
        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResume fetches the count again when the user comes back from this screen.
                Intent in = new Intent(LevelMemberActivity.this, NotificationActivity.class);
                startActivity(in);
            }
        });

        // The first load runs with page_num 0, so it shows the dialog and its response builds
        // mAdapter. loadMore uses mAdapter and is only reached once idList holds at least ten
        // rows, which only a loaded page can supply.
        fetchDirect();

        // init scroll listener
        initScrollListener();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page_num to 0 sends the next response down the page-0 path. That path
                // replaces every list and builds a new adapter. A page still on its way is
                // cancelled, so that its answer is not taken for this one.
                if (pageRequest != null) pageRequest.cancel();
                page_num = 0;
                isLoading = false;
                swipeRefreshLayout.setRefreshing(true);
                fetchDirect();
            }
        });
    }

    /**
     * Watches scrolling to start the next page when the last row comes fully into view.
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

                // The manager set in onCreate is a LinearLayoutManager, so the cast holds.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!isLoading) {
                    // The bottom is reached when the last fully visible position is the last index
                    // of idList. For example, with 20 rows, position 19 fully visible matches 20 -
                    // 1.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == idList.size() - 1) {
                        // bottom of list!
                        if (idList.size() >= 10)
                            loadMore();
                        // A page shorter than ten rows counts as the last one, so no request is
                        // sent. isLoading is still set either way, which keeps this check from
                        // firing again until something clears it.
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so the badge is fetched again
        // each time, but the list itself is not.
        fetchNotification();
    }

    private void loadMore() {
        // The null entry makes getItemViewType pick the loading row. The later-page paths in
        // fetchDirect and endLoading each remove this last entry again.
        idList.add(null);
        mAdapter.notifyItemInserted(idList.size() - 1);

        // page_num is past 0 here, so showDialog keeps the dialog hidden and the response takes
        // the append path.
        fetchDirect();
    }

    /**
     * Fetches the unread notification count for the stored user and writes it into the badge.
     */
    private void fetchNotification() {
        // Every request in this file is queued under this same tag.
        String cancel_req_tag = "login";

        // Only sets the text. This method never shows the dialog.
        progressDialog.setMessage("Loading...");

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.app-backend.example/mobile_api/notification_count.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply without a boolean error key throws JSONException, which the catch
                    // below logs.
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);
                    // Check for error node in json
                    if (!error) {

                        // Uses row_num of the first result entry as the badge text. An empty
                        // result array makes getJSONObject(0) throw, which is caught and leaves
                        // the badge as it was.
                        JSONArray array = jObj.getJSONArray("result");

                        notify_num.setText(array.getJSONObject(0).getString("row_num"));

                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only show a toast, and the badge keeps its last value.
                Toast.makeText(getApplicationContext(), error.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                String pref_user_id = getSharedPreferences("prefName", MODE_PRIVATE).getString("USER_ID_KEY", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", pref_user_id);

                return params;
            }

        };

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
    }

    /**
     * Requests one page of the member list and merges the reply into the lists, either replacing
     * them on page 0 or appending on later pages.
     */
    private void fetchDirect() {
        String cancel_req_tag = "login";

        progressDialog.setMessage("Loading...");

        // Shows the blocking dialog only while page_num is 0. Later pages rely on the loading row
        // instead.
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.app-backend.example/mobile_api/some_like_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d(TAG, "Register Response: " + response);
                // hideDialog runs before page_num is raised below, so on the first page it still
                // sees 0 and dismisses the dialog. Both spinners are stopped before parsing, so a
                // parse failure cannot leave them running.
                hideDialog();
                swipeRefreshLayout.setRefreshing(false);

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);
                    // Check for error node in json
                    if (!error) {

                        // A failed first page hides the list, so a successful reply makes it
                        // visible again.
                        mRecyclerView.setVisibility(View.VISIBLE);

                        if (page_num == 0) {
                            // Page 0 makes new list objects rather than clearing the old ones. The
                            // old adapter keeps reading its own lists until the new adapter
                            // replaces it below.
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
                            like_progList = new ArrayList<String>();
                            short_progList = new ArrayList<String>();
                        } else {
                            // Removes the null loading row, which only idList carries. Its index
                            // equals the new size: with 20 rows plus the loading row, position 20
                            // is removed. After this, idList lines up with the other lists again.
                            idList.remove(idList.size() - 1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                        }

                        // A reply without a result array throws and goes to the catch, which calls
                        // endLoading.
                        JSONArray array = jObj.getJSONArray("result");

                        // Each entry must carry every key read here. A missing key throws
                        // JSONException and goes to the catch below.
                        for(int i=0; i<array.length(); i++){

                            // Every list gets exactly one value per entry, in the same order,
                            // which keeps index k pointing at the same member in all of them.
                            idList.add(array.getJSONObject(i).getString("customer_id"));
                            npic1List.add(array.getJSONObject(i).getString("npic1"));
                            npic2List.add(array.getJSONObject(i).getString("npic2"));
                            npic3List.add(array.getJSONObject(i).getString("npic3"));
                            nameList.add(array.getJSONObject(i).getString("name"));
                            detailsList.add(array.getJSONObject(i).getString("details"));
                            mother_tongueList.add(array.getJSONObject(i).getString("mother_tongue"));
                            educationList.add(array.getJSONObject(i).getString("education"));
                            heightList.add(array.getJSONObject(i).getString("height"));
                            weightList.add(array.getJSONObject(i).getString("weight"));
                            modeList.add(array.getJSONObject(i).getString("mode"));
                            like_numList.add(array.getJSONObject(i).getString("like_num"));
                            short_numList.add(array.getJSONObject(i).getString("short_num"));
                            row_numList.add(array.getJSONObject(i).getString("row_num"));
                            add_dateList.add(array.getJSONObject(i).getString("add_date"));
                            like_progList.add(array.getJSONObject(i).getString("like_prog"));
                            short_progList.add(array.getJSONObject(i).getString("short_prog"));

                        }
                        // Shows row_num of the row at index 0, which is always the first row of
                        // page 0. Later pages do not change it. For example, a first row with
                        // row_num "57" shows "Total: 57". An empty first page leaves it as it is.
                        if (!row_numList.isEmpty())
                            page_count.setText("Total: "+row_numList.get(0));
                        if (page_num == 0) {

                            // The adapter keeps references to these list objects. Later pages
                            // append to the same objects, so a notify call is enough for new rows
                            // to show.
                            mAdapter = new LevelAdapter(LevelMemberActivity.this, idList, npic1List, npic2List, npic3List, nameList, detailsList, mother_tongueList, educationList, heightList, weightList, like_numList, short_numList, modeList, add_dateList, like_progList, short_progList, mRecyclerView);

                            mRecyclerView.setAdapter(mAdapter);

                            // The next request asks for page 1 and takes the append path.
                            page_num++;

                        } else {

                            mAdapter.notifyDataSetChanged();
                            // Clearing isLoading here lets reaching the new bottom ask for the
                            // following page.
                            isLoading = false;
                            page_num++;
                        }

                    } else {

                        if (page_num == 0) {
                            // An error reply on the first page hides the list and shows the
                            // server's message text.
                            mRecyclerView.setVisibility(View.INVISIBLE);


                            String errorMsg = jObj.getString("message");
                            Toast.makeText(getApplicationContext(),
                                    errorMsg,
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // An error reply on a later page counts as the end of the data. The
                            // loading row goes away and page_num stays the same. Because isLoading
                            // is cleared, reaching the bottom again asks for that same page.
                            idList.remove(idList.size() - 1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                            isLoading = false;
                            Toast.makeText(getApplicationContext(), "End", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // A reply that cannot be parsed is treated like a failed page: the loading row
                    // goes away and paging can start again.
                    endLoading();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves page_num as it was and takes the null placeholder away,
                // so reaching the bottom again asks for the same page.
                Log.e(TAG, "Login Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                endLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                String pref_user_id = getSharedPreferences("prefName", MODE_PRIVATE).getString("USER_ID_KEY", "");
                // Volley calls getParams when it builds the request body, so page_num is read
                // then, not when the request object is made.
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", pref_user_id);
                params.put("page_num", Integer.toString(page_num));
                return params;
            }

        };

        // Keeps the request so that onRefresh can cancel it before starting page 0 again.
        pageRequest = strReq;
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);

    }

    /**
     * A page that could not be had takes its loading row away again, so that reaching the bottom
     * asks for it anew.
     */
    private void endLoading() {
        // Removes the last entry only when it is the null loading row. A failed first page has no
        // such row, so whatever rows it had stay. mAdapter exists whenever that row does, because
        // loadMore needs the adapter to add it.
        if (!idList.isEmpty() && idList.get(idList.size() - 1) == null) {
            idList.remove(idList.size() - 1);
            mAdapter.notifyItemRemoved(idList.size());
        }
        isLoading = false;
    }

    /**
     * Only the first page uses the blocking dialog. The isShowing check keeps show from being
     * called twice.
     */
    private void showDialog() {
        if (page_num == 0) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    /**
     * Paired with showDialog. It acts only while page_num is 0, so calls from later pages or from
     * the adapter do nothing.
     */
    private void hideDialog() {
        if (page_num == 0) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Binds the parallel lists to rows by position. A null id becomes the loading row, and every
     * other id becomes a member card with like and shortlist toggles that update the shared lists
     * and post to the server.
     */
    public class LevelAdapter extends RecyclerView.Adapter {
        private static final String TAG = "DirectAdapter";

        // Variables to store the Actual Data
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
        ArrayList<String> like_progList = new ArrayList<String>();
        ArrayList<String> short_progList = new ArrayList<String>();
        /**
         * Used for Picasso loads and to start the detail and picture screens.
         */
        Activity context;

        /**
         * getItemViewType returns these two values and onCreateViewHolder branches on them.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        private int lastVisibleItem, totalItemCount;
        private boolean loading;
        private int visibleThreshold = 5;

        // Constructor of the class
        @SuppressLint("LongLogTag")
        public LevelAdapter(Activity context, ArrayList<String> idList, ArrayList<String> npic1List, ArrayList<String> npic2List, ArrayList<String> npic3List, ArrayList<String> nameList, ArrayList<String> detailsList, ArrayList<String> mother_tongueList, ArrayList<String> educationList, ArrayList<String> heightList, ArrayList<String> weightList, ArrayList<String> like_numList, ArrayList<String> short_numList, ArrayList<String> modeList, ArrayList<String> add_dateList, ArrayList<String> like_progList, ArrayList<String> short_progList, RecyclerView recyclerView) {

            // Stores the references it is given, not copies, so rows the activity appends later
            // become visible after a notify call.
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
            this.short_progList = short_progList;

        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            RecyclerView.ViewHolder holder;

            // Type 0 inflates a member card. The only other type getItemViewType returns is 1, for
            // a null id, which inflates the loading row.
            if (i == VIEW_TYPE_ITEM) {

                // inflates the someone_like_you item layout
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.someone_like_you, viewGroup, false);
                holder = new ViewHolder(v);
            } else {

                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
                holder = new LoadingViewHolder(view);
            }
            return holder;
        }
        // binds the list items to a view
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            // Loading holders fail this check and fall through to the branch at the end.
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

                // mode "offline" shows the verified icon. Every other value shows the unverified
                // one.
                if (modeList.get(i).equals("offline")) {
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.verified);
                } else {
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.unverified);
                }

                // An empty picture URL skips the Picasso load and shows the placeholder, so a reused
                // row drops the picture it last displayed.
                if (!npic1List.get(i).equals("")) {

                    // Picasso shows on_image while the picture loads and also when the load fails.
                    Picasso.with(context).load(npic1List.get(i)).placeholder(R.drawable.on_image).error(R.drawable.on_image).into(((ViewHolder) viewHolder).pic);
                } else {
                    Picasso.with(context).cancelRequest(((ViewHolder) viewHolder).pic);
                    ((ViewHolder) viewHolder).pic.setImageResource(R.drawable.on_image);
                }

                // like_prog "0" shows the like_select icon. Any other value shows like_unselect.
                // The toggle starts from the row's own state.
                ((ViewHolder) viewHolder).likeFlag = !like_progList.get(i).equals("0");
                if (like_progList.get(i).equals("0")) {
                    ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_select);
                } else {
                    ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_unselect);
                }

                ((ViewHolder) viewHolder).like_id_lay.setOnClickListener(new View.OnClickListener() {
                    // A like adds one to the row's like_num and taking it back takes one away. For
                    // example, like_num "12" shows "13 Like", then "12 Like" on the next tap.
                    // like_num must be integer text or parseInt throws.
                    @Override
                    public void onClick(View view) {
                        ((ViewHolder) viewHolder).likeFlag = !((ViewHolder) viewHolder).likeFlag;

                        if (((ViewHolder) viewHolder).likeFlag) {
                            ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_unselect);
                            // The new state and count are written back into the shared lists, so
                            // rebinding this row later shows them instead of the values from the
                            // server.
                            like_progList.set(i, "1");
                            like_numList.set(i, String.valueOf(Integer.parseInt(like_numList.get(i)) + 1));
                        } else {
                            ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_select);
                            like_progList.set(i, "0");
                            like_numList.set(i, String.valueOf(Integer.parseInt(like_numList.get(i)) - 1));
                        }
                        ((ViewHolder) viewHolder).like_id_text.setText(like_numList.get(i) + " Like");

                        // The same request is sent for a like and for taking it back. Only the two
                        // ids are posted, and the row keeps its new state whatever the server
                        // replies.
                        like_func(idList.get(i));
                    }
                });

                ((ViewHolder) viewHolder).shortFlag = !short_progList.get(i).equals("0");
                if (short_progList.get(i).equals("0")) {
                    ((ViewHolder) viewHolder).short_id.setImageResource(R.drawable.short_select);
                } else {
                    ((ViewHolder) viewHolder).short_id.setImageResource(R.drawable.short_unselect);
                }

                ((ViewHolder) viewHolder).short_id_lay.setOnClickListener(new View.OnClickListener() {
                    // Works like the like toggle, using short_num and post_short_list.php. For
                    // example, short_num "4" shows "5 Short" after a shortlist.
                    @Override
                    public void onClick(View view) {
                        ((ViewHolder) viewHolder).shortFlag = !((ViewHolder) viewHolder).shortFlag;

                        if (((ViewHolder) viewHolder).shortFlag) {
                            ((ViewHolder) viewHolder).short_id.setImageResource(R.drawable.short_unselect);
                            short_progList.set(i, "1");
                            short_numList.set(i, String.valueOf(Integer.parseInt(short_numList.get(i)) + 1));
                        } else {
                            ((ViewHolder) viewHolder).short_id.setImageResource(R.drawable.short_select);
                            short_progList.set(i, "0");
                            short_numList.set(i, String.valueOf(Integer.parseInt(short_numList.get(i)) - 1));
                        }
                        ((ViewHolder) viewHolder).short_id_text.setText(short_numList.get(i) + " Short");

                        // Sent after the local change in either direction, posting the same two
                        // ids as a like.
                        short_func(idList.get(i));
                    }
                });

                ((ViewHolder) viewHolder).button_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the full profile, passing this row's name and id as extras.
                        Intent in = new Intent(context, FullDetailsActivity.class);
                        in.putExtra("CUS_NAME", nameList.get(i));
                        in.putExtra("CUS_ID", idList.get(i));
                        context.startActivity(in);

                    }
                });

                ((ViewHolder) viewHolder).pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // Opens the picture screen with all three of this row's picture URLs,
                            // including empty ones.
                            Intent in = new Intent(context, GaragesPortalActivity.class);
                            in.putExtra("CUS_P1", npic1List.get(i));
                            in.putExtra("CUS_P2", npic2List.get(i));
                            in.putExtra("CUS_P3", npic3List.get(i));
                            context.startActivity(in);

                    }
                });


            } else if (viewHolder instanceof LoadingViewHolder) {
                // Loading rows only need the ProgressBar from their layout, so nothing is bound.
                showLoadingView((LoadingViewHolder) viewHolder, i);
            }


        }


        /**
         * Posts a like toggle for cust_id on behalf of the stored user. A reply that is the text
         * null is ignored, and a JSON reply with error true shows its message. Failures only show
         * a toast.
         */
        public void like_func(String cust_id) {

            // Tag used to cancel the request
            String cancel_req_tag = "login";

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://www.app-backend.example/mobile_api/post_like.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("LOGIN", "Register Response: " + response.toString());
                    // Calls the activity's hideDialog, which acts only while page_num is 0.
                    hideDialog();
                    // A reply that is literally the text null is skipped before parsing.
                    if (!response.toString().equals("null")) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            if (error)
                                Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure shows the Volley message. The icon and count already
                    // changed on the row stay as they are.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters
                    String pref_user_id = getSharedPreferences("prefName", MODE_PRIVATE).getString("USER_ID_KEY", "");
                    Map<String, String> params = new HashMap<String, String>();
                    // cust_id is the member on the row and search_by_id is the logged-in user from
                    // preferences.
                    params.put("cust_id", cust_id);
                    params.put("search_by_id", pref_user_id);

                    return params;
                }

            };

            // Adding request to request queue
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);

        }

        /**
         * The same flow as like_func for the shortlist toggle, posting the same two fields.
         */
        public void short_func(String cust_id) {

            // Tag used to cancel the request
            String cancel_req_tag = "login";

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://www.app-backend.example/mobile_api/post_short_list.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("LOGIN", "Register Response: " + response.toString());
                    // Like in like_func, this only dismisses the dialog while page_num is still 0.
                    hideDialog();
                    if (!response.toString().equals("null")) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            if (error)
                                Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            // JSON error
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
                    // Posting parameters
                    String pref_user_id = getSharedPreferences("prefName", MODE_PRIVATE).getString("USER_ID_KEY", "");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cust_id", cust_id);
                    params.put("search_by_id", pref_user_id);

                    return params;
                }

            };

            // Adding request to request queue
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The null loading row is counted too, so it gets its own position at the end.
            return idList == null ? 0 : idList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the entry added by loadMore is null, which makes the last position the loading
            // row while a page is pending.
            return idList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder

        private class LoadingViewHolder extends RecyclerView.ViewHolder {

            ProgressBar progressBar;

            public LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }

        }

        //recycle view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView cus_date;
            public RelativeLayout layout;
            View rootView = null;
            /**
             * Holder-level toggle state. Because holders are reused, onBindViewHolder sets it
             * again from the row's like_prog and short_prog on every bind.
             */
            boolean likeFlag = false, shortFlag = false;

            View view = null;
            public ImageView short_id, like_id, pic, verified_id;
            public TextView cus_name, cus_id, cus_details, cus_mother_tongue, cus_education, like_id_text, short_id_text, cus_height, cus_weight;
            public TextView apptoveDate;

            public RelativeLayout short_id_lay, like_id_lay;

            Button edit;

            Button button_details, delete;


            public ViewHolder(View itemView) {
                super(itemView);

                // Keeps the inflated card. Every lookup below reads from this same view.
                rootView = itemView;

                short_id = itemView.findViewById(R.id.short_id);
                short_id_lay = itemView.findViewById(R.id.short_id_lay);

                like_id = itemView.findViewById(R.id.like_id);
                like_id_lay = itemView.findViewById(R.id.like_id_lay);

                pic = itemView.findViewById(R.id.pic);

                cus_date = itemView.findViewById(R.id.cus_date);
                cus_name = itemView.findViewById(R.id.cus_name);
                cus_id = itemView.findViewById(R.id.cus_id);
                cus_details = itemView.findViewById(R.id.cus_details);
                cus_mother_tongue = itemView.findViewById(R.id.cus_mother_tongue);
                cus_education = itemView.findViewById(R.id.cus_education);

                verified_id = itemView.findViewById(R.id.verified_id);
                like_id_text = itemView.findViewById(R.id.like_id_text);
                short_id_text = itemView.findViewById(R.id.short_id_text);

                cus_height = itemView.findViewById(R.id.cus_height);
                cus_weight = itemView.findViewById(R.id.cus_weight);

                // button_details opens the full profile. The picture view opens the gallery.
                button_details = itemView.findViewById(R.id.button_details);


            }
        }

        /**
         * Called for every loading-row bind and leaves the holder as it was inflated.
         */
        private void showLoadingView(LoadingViewHolder viewHolder, int position) {
            // the loading row only shows its ProgressBar
        }
    }

}
