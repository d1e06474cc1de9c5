/*
 * Shows the signed-in customer's notifications as a paged list with pull-to-refresh. On start the
 * activity posts the stored user id to two endpoints. One is an update endpoint whose reply is
 * only printed. The other returns a page of rows that fill five parallel string lists. The first
 * page builds a NotifyListAdapter over those same list objects, and later pages append to them and
 * notify it, so activity and adapter must keep sharing one set of lists. page_num and isLoading
 * hold the paging state: reaching the last row adds a null placeholder and asks for the next page,
 * and each reply, failure or refresh settles that state again.
 */
package arrange.tech.flyngener.matrimonial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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

import arrange.tech.flyngener.SystemTagActivity;
import arrange.tech.flyngener.matrimonial.common.AppSingleton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    /**
     * Parallel lists indexed by row: every page row appends one entry to each list in the same
     * order, so index i in each list belongs to the same notification. Only idList may also carry
     * a trailing null as the loading placeholder, which makes it one longer than the others while
     * a page loads.
     */
    ArrayList<String> idList = new ArrayList<>();
    /**
     * Despite its name, filled from each row's c_date field and shown as the row's date text.
     */
    ArrayList<String> customer_idList = new ArrayList<>();
    ArrayList<String> messageList = new ArrayList<>();
    ArrayList<String> flag_valueList = new ArrayList<>();
    ArrayList<String> c_name = new ArrayList<>();
    ProgressDialog progressDialog;

    LinearLayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    NotifyListAdapter mAdapter;
    /**
     * Next page to request, sent as page_num and incremented after each page that parses, so 0
     * means the next reply rebuilds the list from scratch.
     */
    int page_num = 0;
    /**
     * Set once the last row is reached, so that each arrival at the bottom fires only one request;
     * cleared after a later page arrives, after an end-of-list or failed reply, or on refresh.
     */
    boolean isLoading = false;
    /**
     * Most recent list request, kept so a pull-to-refresh can cancel it.
     */
    StringRequest pageRequest;
    private static final String TAG = "BusinessActivity";
    private SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout menu_button, logout_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Not cancelable, so the back key cannot dismiss the dialog while the first page loads;
        // hideDialog closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // use this setting to improve performance
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        menu_button = (RelativeLayout) findViewById(R.id.menu_button);
        logout_button = (RelativeLayout) findViewById(R.id.logout_button);

        mRecyclerView.setLayoutManager(mLayoutManager);

        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The menu button simply closes this screen.
              finish();
            }
        });
        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // The first list request goes out with page_num 0; fetchNotification runs alongside it and
        // touches none of the list state.
        fetchDirect();
        fetchNotification();
        initScrollListener();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page_num before fetchDirect makes the request ask for page 0. A
                // successful response then rebuilds the lists and the adapter. Resetting isLoading
                // re-arms the scroll listener. A page still on its way is cancelled, so that its
                // answer is not taken for this one.
                if (pageRequest != null) pageRequest.cancel();
                page_num =0;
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
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    // Fires when the last row of idList, placeholder included, is fully on screen.
                    // Example: with 10 rows, position 9 fully visible matches 10 - 1.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == idList.size() - 1) {
                        // With fewer than 10 rows no further page is requested, yet isLoading is
                        // still set below, so later scrolls ask for nothing until a refresh clears
                        // it.
                        if(idList.size() >= 10){
                            loadMore();
                        }
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Appends a null id as the loading placeholder and requests the page in page_num. Example:
     * after a first page of 10 rows, page_num is 1. The placeholder goes in at index 10, the size
     * becomes 11, and the request sends page_num=1. fetchDirect later removes index 10 again,
     * whether the server returns rows or an error, or the request fails.
     */
    private void loadMore() {
        idList.add(null);
        mAdapter.notifyItemInserted(idList.size() - 1);
        fetchDirect();
    }

    private void fetchNotification() {
        // Tag used to cancel the request
        String cancel_req_tag = "login";

        // The message is set, but this request never shows the dialog; only fetchDirect does.
        progressDialog.setMessage("Loading...");

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.service-host.example/mobile_api/update_notification.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);

                    // getBoolean throws when error is missing or not a boolean, which lands in the
                    // catch; the value is only printed and nothing else depends on it.
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);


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

                // Reads the stored user id each time the request body is built; fetchDirect reads
                // the same key from the same preferences file.
                SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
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
     * Requests the page in page_num and merges the reply into the lists. Page 0 replaces all five
     * lists with fresh ones and builds a new adapter over them. A later page first drops the
     * placeholder, then appends and notifies the existing adapter. Example: with 10 rows plus the
     * placeholder (size 11), a reply with 10 rows removes index 10, appends up to size 20, and
     * page_num goes from 1 to 2.
     */
    private void fetchDirect () {
        // Tag used to cancel the request
        String cancel_req_tag = "login";

        progressDialog.setMessage("Loading...");
        // Shows only for page 0; later pages rely on the placeholder row instead.
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.service-host.example/mobile_api/notification_list.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Register Response: " + response);
                hideDialog();
                // Stops the pull-to-refresh spinner whether or not a refresh started this request.
                swipeRefreshLayout.setRefreshing(false);

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);


                    // Check for error node in json
                    if (!error) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // New list objects rather than cleared ones, so the old adapter keeps its
                        // old lists untouched until setAdapter below replaces it.
                        if (page_num == 0) {
                            idList = new ArrayList<String>();
                            customer_idList = new ArrayList<String>();
                            messageList = new ArrayList<String>();
                            flag_valueList = new ArrayList<String>();
                            c_name = new ArrayList<String>();
                        } else {
                            // drop the loading placeholder added by loadMore()
                            idList.remove(idList.size() -1);
                            // After the removal the size equals the placeholder's old index, which
                            // is the position to report as removed.
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                        }
                       // Each row must carry c_uid, c_name, c_date, message and flag_value; a row
                       // missing any of them throws, and the catch below hands over to endLoading.
                       JSONArray   resultesultsjArray = jObj.getJSONArray("result");
                        for (int i = 0; i < resultesultsjArray.length(); i++) {
                            idList.add(resultesultsjArray.getJSONObject(i).getString("c_uid"));
                            c_name.add(resultesultsjArray.getJSONObject(i).getString("c_name"));
                            customer_idList.add(resultesultsjArray.getJSONObject(i).getString("c_date"));
                            messageList.add(resultesultsjArray.getJSONObject(i).getString("message"));
                            flag_valueList.add(resultesultsjArray.getJSONObject(i).getString("flag_value"));

                        }

                        // Page 0 gives the freshly built lists to a new adapter; a later page only
                        // notifies, because the adapter already holds these same list objects.
                        if (page_num == 0) {
                            // specify an adapter
                            mAdapter = new NotifyListAdapter(NotificationActivity.this, idList, customer_idList, messageList,c_name,flag_valueList, mRecyclerView);
                            mRecyclerView.setAdapter(mAdapter);
                            page_num++;
                        } else {
                            mAdapter.notifyDataSetChanged();
                            isLoading = false;
                            page_num++;
                        }
                    } else {
                        // An error reply on page 0 hides the list and shows the server's message.
                        // On a later page it is read as the end of the data: the placeholder goes,
                        // the scroll listener is armed again, and "End" is shown.
                        if (page_num == 0) {
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            // Error occurred in json. Get the error message
                            String errorMsg = jObj.getString("message");
                            Toast.makeText(getApplicationContext(),
                                    errorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            idList.remove(idList.size() -1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                            isLoading = false;
                            Toast.makeText(getApplicationContext(),
                                    "End", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // Without this a leftover placeholder and a set isLoading would stop any
                    // further page from being asked for.
                    endLoading();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                // page_num was not advanced, so the next arrival at the bottom asks for the same
                // page again.
                endLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                SharedPreferences prefs = getSharedPreferences("prefName", MODE_PRIVATE);
                String user_id = prefs.getString("USER_ID_KEY", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", user_id);
                // page_num is read when Volley builds the body, so the request carries the value
                // current at send time.
                params.put("page_num", Integer.toString(page_num));
                return params;
            }

        };

        pageRequest = strReq;
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
    }

    /**
     * A page that could not be had takes its loading row away again, so that reaching the bottom
     * asks for it anew.
     */
    private void endLoading() {
        // Only a trailing null is removed, so calling this once the placeholder is already gone
        // leaves the real rows alone.
        if (!idList.isEmpty() && idList.get(idList.size() - 1) == null) {
            idList.remove(idList.size() - 1);
            mAdapter.notifyItemRemoved(idList.size());
        }
        isLoading = false;
    }


    private void showDialog() {
        // Tied to page_num so the dialog covers only first-page loads.
        if (page_num == 0 && !progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        // The response handlers call this before page_num is incremented, so it still sees 0 for
        // the page that showed the dialog.
        if (page_num == 0 && progressDialog.isShowing())
            progressDialog.dismiss();
    }
    /**
     * Binds the activity's parallel lists to rows through the same list objects the activity
     * fills, so rows appended by fetchDirect appear after a notify call. Each row shows its
     * message and date, and its details button opens a screen chosen by flag_value.
     */
    public class NotifyListAdapter extends RecyclerView.Adapter {
        private static final String TAG = "DirectAdapter";
        Activity context;

        ArrayList<String> idList = new ArrayList<>();
        ArrayList<String> customer_idList = new ArrayList<>();
        ArrayList<String> messageList = new ArrayList<>();
        ArrayList<String> flag_valueList = new ArrayList<>();
        ArrayList<String> c_name = new ArrayList<>();

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        // The total number of items in the dataset after the last load
        private int totalItemCount;
        private int lastVisibleItem;
        private boolean loading;

        @SuppressLint("LongLogTag")
        public NotifyListAdapter(Activity activity, ArrayList<String> idList,
                                        ArrayList<String> customer_idList,
                                        ArrayList<String> messageList,
                                        ArrayList<String> c_name,
                                        ArrayList<String> flag_valueList,
                                        RecyclerView mRecyclerView) {
            this.context = activity;

            // Stores the references as given, which is how later pages reach the adapter: the
            // activity appends to these very lists.
            this.idList = idList;
            this.customer_idList = customer_idList;
            this.messageList = messageList;
            this.flag_valueList = flag_valueList;
            this.c_name = c_name;



        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder vh;

                // Any view type other than VIEW_TYPE_ITEM gets the loading layout.
                if (viewType == VIEW_TYPE_ITEM) {
                    // Inflate your layout and pass it to view holder
                    View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notify_item, viewGroup, false);
                    vh = new ViewHolder(v);
                } else {

                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
                    vh = new LoadingViewHolder(view);

                }        return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

            // Html.fromHtml renders any markup sent in message and c_date. Only real rows reach
            // this branch, since the null placeholder gets a LoadingViewHolder, so the other
            // lists, which have no placeholder entry, are never read past their end.
            if (viewHolder instanceof NotificationActivity.NotifyListAdapter.ViewHolder) {
                ((NotificationActivity.NotifyListAdapter.ViewHolder) viewHolder).cus_education.setText(Html.fromHtml(messageList.get(i)));
                ((NotificationActivity.NotifyListAdapter.ViewHolder) viewHolder).cus_date.setText(Html.fromHtml(customer_idList.get(i)));
                ((NotificationActivity.NotifyListAdapter.ViewHolder) viewHolder).button_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // flag_value "1" to "4" picks the screen to open; any other value leaves
                        // the button doing nothing. i is the position at bind time, captured for
                        // the click.
                        if(flag_valueList.get(i).equals("1")) {
                            Intent in = new Intent(context, LevelMemberActivity.class);
                            context.startActivity(in);
                        }else if(flag_valueList.get(i).equals("2")) {
                            Intent in = new Intent(context, SortListActivity.class);
                            context.startActivity(in);
                        }else if(flag_valueList.get(i).equals("3")) {
                            Intent in = new Intent(context, BusinessActivity.class);
                            context.startActivity(in);
                        }else if(flag_valueList.get(i).equals("4")) {
                            Intent in = new Intent(context, SystemTagActivity.class);
                            context.startActivity(in);
                        }
                    }
                });

            }else if (viewHolder instanceof LoadingViewHolder) {
                if (viewHolder instanceof NotificationActivity.NotifyListAdapter.LoadingViewHolder) {
                    NotificationActivity.NotifyListAdapter.LoadingViewHolder loadingViewHolder = (NotificationActivity.NotifyListAdapter.LoadingViewHolder) viewHolder;
                    showLoadingView(loadingViewHolder, i);
                }

            }
        }

        @Override
        public int getItemCount() {
            // Counts idList, so a pending placeholder adds one row to the count.
            return (idList == null) ? 0 : idList.size();
        }

        // a null id marks the loading placeholder row
        @Override
        public int getItemViewType(int position) {
            // A null id gives the loading layout. Any other id gives VIEW_TYPE_ITEM, which
            // onCreateViewHolder inflates as notify_item.
            return idList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        private void showLoadingView(NotificationActivity.NotifyListAdapter.LoadingViewHolder viewHolder, int position) {

        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView pic;
            public TextView cus_name;
            public TextView cus_id;
            public TextView cus_details;
            public TextView cus_education;
            public TextView reg;
            public TextView cus_date;
            public TextView customer;
            public TextView policy;
            public TextView commission;
            public TextView apptoveDate;
            public RelativeLayout layout, layoutShade;
            Button edit, button_details;
            Button delete;
            ConstraintLayout p_lay;
            View itemRootView = null;
            View view = null;



            /**
             * Finds the row's text views and details button once, so binding does not search the
             * view tree again.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                itemRootView = itemView;
                cus_education = (TextView) itemView.findViewById(R.id.cus_education);
                cus_date = (TextView) itemView.findViewById(R.id.cus_date);
                button_details = (Button) itemView.findViewById(R.id.button_details);
                p_lay = (ConstraintLayout) itemView.findViewById(R.id.p_lay);

            }
        }

        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;

            /**
             * Holds the spinner from the item_loading layout shown for the placeholder row.
             */
            public LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }

    }
}
