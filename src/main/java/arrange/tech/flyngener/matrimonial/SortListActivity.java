/*
 * Shows a paged, pull-to-refresh list of profiles loaded by POST requests, and lets the user like
 * each one. fetchDirect sends the stored user id and page_num. On success it adds each result's
 * fields to parallel string lists held by the activity: page 0 replaces those lists and builds a
 * new SortListAdapter around them, while later pages append to them and notify the adapter.
 * Reaching the bottom of the list appends a null to idList, which the adapter draws as a loading
 * row; the next page response or a failure removes it. onResume refreshes the count shown in
 * notify_num, and each row's like control updates the shared lists on screen before posting the
 * change.
 */
package arrange.tech.flyngener.matrimonial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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

public class SortListActivity extends AppCompatActivity {
    /**
     * Tag for the Log calls in fetchDirect.
     */
    private static final String TAG = "BusinessActivity";

    RecyclerView mRecyclerView;
    SortListAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RelativeLayout menu_button,logout_button;
    ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Parallel lists: index i of each list holds one field of the i-th result. idList alone may
     * end with a null while a further page is loading, so it can be one entry longer than the
     * others.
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
    /**
     * Kept only by the activity, not passed to the adapter; its first entry is shown as the total
     * in page_count.
     */
    ArrayList<String> row_numList = new ArrayList<String>();
    ArrayList<String> add_dateList = new ArrayList<String>();
    ArrayList<String> like_progList = new ArrayList<String>();
    ArrayList<String> short_progList = new ArrayList<String>();
    TextView notify_num,page_count;
    /**
     * Page to request next. While it is 0, the next successful response replaces the lists and the
     * adapter; it is raised only after a page has been added.
     */
    int page_num=0;
    /**
     * Blocks further bottom-of-list triggers until a page response, a failure or a refresh clears
     * it.
     */
    boolean isLoading = false;
    /**
     * Latest page request, kept so a refresh can cancel it.
     */
    StringRequest pageRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_list);

        mRecyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        // Not cancelable by the user; showDialog and hideDialog use it only while page_num is 0.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);




        menu_button = findViewById(R.id.menu_button);
        logout_button = findViewById(R.id.logout_button);
        notify_num = findViewById(R.id.notify_num);
        page_count = findViewById(R.id.page_count);


        // A LinearLayoutManager is required: the scroll listener casts to it to find the last
        // fully visible row.
        mRecyclerView.setLayoutManager(mLayoutManager);

        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SortListActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        // The first load runs with page_num 0, so its response creates mAdapter. Until then idList
        // is empty, and the size check in the scroll listener keeps loadMore from touching a null
        // adapter.
        fetchDirect();
        initScrollListener();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // a page still on its way is cancelled, so that its answer is not taken for this one
                if (pageRequest != null) pageRequest.cancel();
                // Back to page 0, so the response replaces the lists and builds a new adapter
                // instead of appending; isLoading is cleared so reaching the bottom works again.
                page_num=0;
                isLoading=false;
                // The refresh spinner stays on until fetchDirect's response or error handler turns
                // it off.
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
                // Only one further page is asked for at a time; isLoading stays true until the
                // page outcome clears it.
                if (!isLoading) {
                    // The trigger is the last row being fully visible: with 10 rows at positions 0
                    // to 9, it fires when position 9 equals idList.size() - 1.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == idList.size() - 1) {
                        //bottom of list!
                        if(idList.size()>=10)
                            loadMore();
                        // Set at once, so the many onScrolled calls during the same reach at the
                        // bottom do not enqueue more requests.
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Adds a null id as the loading row. Because the adapter shares this idList object, the insert
     * at size - 1 shows the row at once. fetchDirect then asks for the current page_num, and its
     * response removes this null.
     */
    private void loadMore() {
        idList.add(null);
        mAdapter.notifyItemInserted(idList.size() - 1);
        fetchDirect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the count is fetched on the first start and on
        // every return to this screen.
        fetchNotification();
    }

    private void fetchNotification(){

        String cancel_req_tag = "login";

        // Only the message is set; this request does not show the dialog.
        progressDialog.setMessage("Loading...");
        StringRequest strReq = new StringRequest(Request.Method.POST,"https://www.app-backend.example/mobile_api/notification_count.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing "error" key throws JSONException, which is caught below and leaves
                    // notify_num unchanged.
                    boolean error =jObj.getBoolean("error") ;
                    System.out.println("======================================");
                    System.out.println(error);
                    if (!error) {

                        JSONArray menu_post_detail =jObj.getJSONArray("result");

                        // The count comes from the first result's row_num; an empty array throws
                        // JSONException, which is caught with the text left as it was.
                        notify_num.setText(menu_post_detail.getJSONObject(0).getString("row_num"));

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
                // Volley calls getParams when it builds the request body; with no stored id, an
                // empty customer_id is sent.
                SharedPreferences sharedPreferences =
                        getSharedPreferences("prefName", Context.MODE_PRIVATE);
                String userId = sharedPreferences.getString("USER_ID_KEY", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", userId);
                return params;
            }

        };
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
    }

    /**
     * A non-static inner class, so row handlers can call the activity's getSharedPreferences,
     * getApplicationContext and hideDialog directly.
     */
    public class SortListAdapter extends RecyclerView.Adapter {
        private static final String TAG = "DirectAdapter";
        /**
         * getItemViewType returns these, and onCreateViewHolder picks a layout by them.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        private boolean loading;
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        /**
         * Replaced by the constructor with the very list objects passed in. Like toggles here
         * therefore change the activity's lists, and pages the activity appends are visible here
         * without a new adapter.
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
        ArrayList<String> like_progList = new ArrayList<String>();
        ArrayList<String> short_progList = new ArrayList<String>();

        Activity context;

        @SuppressLint("LongLogTag")
        public SortListAdapter(Activity context, ArrayList<String> idList, ArrayList<String> npic1List, ArrayList<String> npic2List,
                               ArrayList<String> npic3List, ArrayList<String> nameList, ArrayList<String> detailsList,
                               ArrayList<String> mother_tongueList, ArrayList<String> educationList, ArrayList<String> heightList,
                               ArrayList<String> weightList, ArrayList<String> like_numList, ArrayList<String> short_numList,
                               ArrayList<String> modeList, ArrayList<String> add_dateList, ArrayList<String> like_progList,
                               ArrayList<String> short_progList, RecyclerView recyclerView) {
            // Only references are stored, so later changes to these lists must be followed by a
            // notify call to reach the screen.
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


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            RecyclerView.ViewHolder holder;
            // Any type other than VIEW_TYPE_ITEM gets the loading layout.
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.short_item, viewGroup, false);
                holder = new ViewHolder(v);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
                holder = new LoadingViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Loading rows have a null id and no entries in the other lists, so only real rows
            // read the field lists at this position.
            if (viewHolder instanceof ViewHolder) {
                ((ViewHolder) viewHolder).cus_name.setText(Html.fromHtml(nameList.get(position)));
                ((ViewHolder) viewHolder).cus_details.setText(Html.fromHtml("<font color='#939393' >Age: </font>" + detailsList.get(position)));
                ((ViewHolder) viewHolder).cus_height.setText(Html.fromHtml("<font color='#939393' >Height: </font>" +heightList.get(position)));
                ((ViewHolder) viewHolder).cus_weight.setText(Html.fromHtml("<font color='#939393' >Weight: </font>" +weightList.get(position)));
                ((ViewHolder) viewHolder).cus_mother_tongue.setText(Html.fromHtml("<font color='#939393' >Mother Tongue: </font>" +mother_tongueList.get(position)));
                ((ViewHolder) viewHolder).cus_education.setText(Html.fromHtml("<font color='#939393' >Education: </font>" +educationList.get(position)));
                ((ViewHolder) viewHolder).cus_id.setText(Html.fromHtml(idList.get(position)));
                ((ViewHolder) viewHolder).like_id_text.setText(like_numList.get(position) + " Like");
                ((ViewHolder) viewHolder).short_id_text.setText(short_numList.get(position) + " Short");
                ((ViewHolder) viewHolder).cus_date.setText(add_dateList.get(position));

                // A mode of "offline" shows the verified icon; every other value, including an
                // empty one, shows the unverified icon.
                if (modeList.get(position).equals("offline")) {
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.verified);
                } else {
                    ((ViewHolder) viewHolder).verified_id.setImageResource(R.drawable.unverified);
                }

                // An empty picture string shows the placeholder. The pending load is cancelled
                // first because holders are reused: a load started for an earlier row could
                // otherwise land in this one.
                if (!npic1List.get(position).equals("")) {
                    Picasso.with(context)
                            .load(npic1List.get(position)) // thumbnail url goes here
                            .placeholder(R.drawable.on_image)
                            .error(R.drawable.on_image)
                            .into(((ViewHolder) viewHolder).pic);
                } else {
                    Picasso.with(context).cancelRequest(((ViewHolder) viewHolder).pic);
                    ((ViewHolder) viewHolder).pic.setImageResource(R.drawable.on_image);
                }

                ((ViewHolder) viewHolder).likeFlag = !like_progList.get(position).equals("0");
                // The icon is set again on every bind because a reused holder still shows the
                // previous row's state. A like_prog of "0" gets like_select; any other value gets
                // like_unselect.
                if (like_progList.get(position).equals("0")) {
                    ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_select);
                } else {
                    ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_unselect);
                }
                ((ViewHolder) viewHolder).like_id_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read on each click, so a stored amount changed elsewhere takes effect
                        // without rebinding.
                        SharedPreferences settings = getSharedPreferences("prefName", Context.MODE_PRIVATE);
                        String USER_PAY_KEY = settings.getString("USER_PAY_KEY", "");
                        double pay_amt = 0;
                        // An empty or unparsable amount leaves pay_amt at 0, which always leads to
                        // the upgrade dialog.
                        if (!USER_PAY_KEY.equals("")) {
                            try {
                                pay_amt = Double.parseDouble(USER_PAY_KEY);
                            } catch (Exception e) {
                                // unparsable amount is treated as 0
                            }
                        }
                        // For example, a stored "2000" parses to 2000, which passes and toggles
                        // the like; "1499.5" or "" shows the dialog and changes nothing.
                        if (pay_amt < 1500) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SortListActivity.this);
                            alertDialog.setTitle("Confirmation");
                            alertDialog.setMessage("Upgrade your package to like.");
                            alertDialog.setIcon(R.mipmap.ic_launcher);
                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Closes the dialog only; no like state changes on this path.
                                    dialog.cancel();
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            ((ViewHolder) viewHolder).likeFlag = !((ViewHolder) viewHolder).likeFlag;

                            // Worked case: like_prog "0" and like_num "4" give likeFlag false at
                            // bind. One click flips it to true, sets like_prog to "1" and like_num
                            // to "5"; a second click brings them back to "0" and "4".
                            if (((ViewHolder) viewHolder).likeFlag) {
                                ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_unselect);
                                like_progList.set(position, "1");
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // like_num, which ends the click before like_func is called.
                                like_numList.set(position, String.valueOf(Integer.parseInt(like_numList.get(position)) + 1));
                            } else {
                                ((ViewHolder) viewHolder).like_id.setImageResource(R.drawable.like_select);
                                like_progList.set(position, "0");
                                like_numList.set(position, String.valueOf(Integer.parseInt(like_numList.get(position)) - 1));
                            }
                            ((ViewHolder) viewHolder).like_id_text.setText(like_numList.get(position) + " Like");
                            // The new state is already on screen; the response handler only shows
                            // the server's message when it reports an error.
                            like_func(idList.get(position));
                        }
                    }
                });

                ((ViewHolder) viewHolder).button_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // position is the value from when this row was bound, so it points at that
                        // row's entries in the shared lists.
                        Intent in = new Intent(context, FullDetailsActivity.class);
                        in.putExtra("CUS_NAME", nameList.get(position));
                        in.putExtra("CUS_ID", idList.get(position));
                        context.startActivity(in);
                    }
                });

                ((ViewHolder) viewHolder).pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // All three picture strings are passed as they are, empty ones included.
                        Intent in = new Intent(context, GaragesPortalActivity.class);
                        in.putExtra("CUS_P1", npic1List.get(position));
                        in.putExtra("CUS_P2", npic2List.get(position));
                        in.putExtra("CUS_P3", npic3List.get(position));
                        context.startActivity(in);
                    }
                });


            } else if (viewHolder instanceof LoadingViewHolder) {
                showLoadingView((LoadingViewHolder) viewHolder, position);
            }
        }

        /**
         * Posts the liked profile's id together with the stored user id as search_by_id; the local
         * like state has already been changed by the caller.
         */
        public void like_func(String cust_id) {

            String cancel_req_tag = "login";


            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://www.app-backend.example/mobile_api/post_like.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("LOGIN", "Register Response: " + response.toString());

                    // Dismisses the progress dialog only while page_num is 0; otherwise this does
                    // nothing.
                    hideDialog();

                    // A body that is the literal text "null" is not parsed; any other body is
                    // parsed as JSON.
                    if (!response.toString().equals("null")) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Only an error reply shows the server's message; success is silent.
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
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    SharedPreferences sharedPreferences =
                            getSharedPreferences("prefName", Context.MODE_PRIVATE);
                    String userId = sharedPreferences.getString("USER_ID_KEY", "");
                    Map<String, String> params = new HashMap<String, String>();
                    // cust_id is the row's id from idList, captured when the click was handled.
                    params.put("cust_id", cust_id);
                    params.put("search_by_id", userId);
                    return params;
                }

            };

            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
        }

        @Override
        public int getItemCount() {
            // idList includes the trailing null, so a loading row counts as an item.
            return idList == null ? 0 : idList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null id marks the loading row that loadMore appends.
            return idList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        private void showLoadingView(LoadingViewHolder viewHolder, int position) {
            //ProgressBar would be displayed
        }

        /**
         * Holds the loading row's views; nothing is bound into it.
         */
        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;

            public LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progressBar);

            }
        }

        /**
         * Holds one profile row's views, looked up once per inflated view and reused across
         * bindings.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout layout;
            public TextView apptoveDate;
            View rootView = null;
            /**
             * Mirrors whether the bound row is liked; onBindViewHolder resets it from like_prog,
             * and the like click flips it.
             */
            boolean likeFlag = false;
            boolean shortFlag = false;
            View view = null;
            public ImageView short_id;
            public RelativeLayout short_id_lay;
            public ImageView like_id;
            public RelativeLayout like_id_lay;
            public ImageView pic;
            public TextView cus_date;
            public TextView cus_name;
            public TextView cus_id;
            public TextView cus_details;
            public TextView cus_mother_tongue;
            public TextView cus_education;
            public ImageView verified_id;
            public TextView like_id_text;
            public TextView short_id_text;
            public TextView cus_height;
            public TextView cus_weight;
            Button button_details, edit, delete;

            /**
             * Each id is looked up in the short_item layout; an id missing from that layout leaves
             * its field null.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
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
                button_details = itemView.findViewById(R.id.button_details);
            }
        }
    }

    /**
     * Loads page page_num. A page-0 response rebuilds the list and adapter; later pages replace
     * the trailing loading row with the new results. A failure at any point ends loading through
     * endLoading.
     */
    private void fetchDirect() {
        String cancel_req_tag = "login";

        progressDialog.setMessage("Loading...");
        // The blocking dialog covers only the first page; later pages show the loading row
        // instead.
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.app-backend.example/mobile_api/shot_list.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Register Response: " + response);
                // Runs before page_num is raised below; if the order were reversed, page_num would
                // no longer be 0 and the first page's dialog would never be dismissed.
                hideDialog();
                swipeRefreshLayout.setRefreshing(false);

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    System.out.println("======================================");
                    System.out.println(error);
                    if (!error) {
                        mRecyclerView.setVisibility(View.VISIBLE);

                        // The page-0 check is made when the response arrives, so it sees a refresh
                        // that reset page_num after this request was sent.
                        if (page_num == 0) {
                            // Fresh lists are made rather than cleared, so the old adapter keeps
                            // its old lists until it is replaced below.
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
                            // page_num above 0 means loadMore appended a null; it is taken off
                            // before the new rows. Example: 10 rows plus the null make 11; after
                            // removal the size is 10, and position 10 is reported as removed.
                            idList.remove(idList.size() - 1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                        }

                        JSONArray menu_post_detail = jObj.getJSONArray("result");

                        // Every key must be present in each result; a missing key throws
                        // JSONException, handled by endLoading.
                        for (int i = 0; i < menu_post_detail.length(); i++) {
                            idList.add(menu_post_detail.getJSONObject(i).getString("customer_id"));
                            npic1List.add(menu_post_detail.getJSONObject(i).getString("npic1"));
                            npic2List.add(menu_post_detail.getJSONObject(i).getString("npic2"));
                            npic3List.add(menu_post_detail.getJSONObject(i).getString("npic3"));
                            nameList.add(menu_post_detail.getJSONObject(i).getString("name"));
                            detailsList.add(menu_post_detail.getJSONObject(i).getString("details"));
                            mother_tongueList.add(menu_post_detail.getJSONObject(i).getString("mother_tongue"));
                            educationList.add(menu_post_detail.getJSONObject(i).getString("education"));
                            heightList.add(menu_post_detail.getJSONObject(i).getString("height"));
                            weightList.add(menu_post_detail.getJSONObject(i).getString("weight"));
                            modeList.add(menu_post_detail.getJSONObject(i).getString("mode"));
                            like_numList.add(menu_post_detail.getJSONObject(i).getString("like_num"));
                            short_numList.add(menu_post_detail.getJSONObject(i).getString("short_num"));
                            row_numList.add(menu_post_detail.getJSONObject(i).getString("row_num"));
                            add_dateList.add(menu_post_detail.getJSONObject(i).getString("add_date"));
                            like_progList.add(menu_post_detail.getJSONObject(i).getString("like_prog"));
                            short_progList.add(menu_post_detail.getJSONObject(i).getString("short_prog"));
                        }

                        // The first result's row_num is shown as the total; an empty page leaves
                        // the previous text.
                        if (!row_numList.isEmpty())
                            page_count.setText("Total: "+row_numList.get(0));


                        if (page_num == 0) {
                            // The trailing mRecyclerView argument is not stored by the
                            // constructor.
                            mAdapter = new SortListAdapter(SortListActivity.this, idList, npic1List, npic2List, npic3List,
                                    nameList, detailsList, mother_tongueList, educationList, heightList, weightList,
                                    like_numList, short_numList, modeList, add_dateList, like_progList, short_progList, mRecyclerView);
                            mRecyclerView.setAdapter(mAdapter);
                            // The next loadMore will request page 1.
                            page_num++;
                        } else {
                            // The rows were appended in place to the lists the adapter already
                            // holds, so a full refresh is enough to show them.
                            mAdapter.notifyDataSetChanged();
                            isLoading = false;
                            page_num++;
                        }


                    } else {

                        // An error on the first page hides the list and shows the server's
                        // message.
                        if (page_num == 0) {
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            String errorMsg = jObj.getString("message");
                            Toast.makeText(getApplicationContext(),
                                    errorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            // On a later page, an error reply is taken as the end of the results:
                            // the loading row is removed and "End" is shown.
                            idList.remove(idList.size() - 1);
                            int scrollPosition = idList.size();
                            mAdapter.notifyItemRemoved(scrollPosition);
                            isLoading = false;
                            Toast.makeText(getApplicationContext(),
                                    "End", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable JSON removes any loading row and clears isLoading, so the same
                    // page can be asked for again.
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
                // Stops a pull-to-refresh spinner, which would otherwise keep turning after a
                // failed request.
                swipeRefreshLayout.setRefreshing(false);
                endLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                SharedPreferences sharedPreferences =
                        getSharedPreferences("prefName", Context.MODE_PRIVATE);
                String userId = sharedPreferences.getString("USER_ID_KEY", "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", userId);
                // Read when the body is built, so the page number is the one current at send time.
                params.put("page_num", Integer.toString(page_num));

                return params;
            }

        };

        // Kept so onRefresh can cancel it and its answer is not taken for a newer page 0.
        pageRequest = strReq;
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, cancel_req_tag);
    }

    // a page that could not be had takes its loading row away, so reaching the bottom asks anew
    private void endLoading() {
        // Checks for the null first, because a failure on page 0 has no loading row to remove.
        if (!idList.isEmpty() && idList.get(idList.size() - 1) == null) {
            idList.remove(idList.size() - 1);
            mAdapter.notifyItemRemoved(idList.size());
        }
        isLoading = false;
    }

    private void showDialog() {
        // Only the page-0 load shows the dialog, and it is not shown twice.
        if(page_num==0){
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    private void hideDialog() {
        // Matches showDialog: it dismisses only while page_num is 0, so callers that run later do
        // nothing.
        if(page_num==0) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
