/*
 * Feeds a RecyclerView from two parallel lists, so that each row shows the string and the drawable
 * resource id found at the same position. onCreateViewHolder inflates latest_stories_item, and the
 * ViewHolder looks up its pic and os_texts views once per row. onBindViewHolder then fills those
 * views each time a row is reused. The row count comes only from the name list, so the image list
 * must hold at least as many entries.
 */
package arrange.tech.flyngener.matrimonial.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import arrange.tech.flyngener.matrimonial.R;

import java.util.ArrayList;

public class LatestStoryAdapter extends RecyclerView.Adapter<LatestStoryAdapter.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapter";

    private ArrayList<String> l_name = new ArrayList<>();
    private ArrayList<Integer> l_image = new ArrayList<>();
    private Activity mContext;


    /**
     * The lists are stored by reference, so later edits to the caller's lists are what this
     * adapter reads.
     */
    public LatestStoryAdapter(Activity context, ArrayList<String> l_name, ArrayList<Integer> l_image) {
        this.l_name = l_name;
        this.l_image = l_image;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_stories_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        holder.os_texts.setText(l_name.get(position));
        // Each entry must be a drawable resource id, because it is passed to setImageResource.
        holder.pic.setImageResource(l_image.get(position));

    }

    @Override
    public int getItemCount() {
        return l_name.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView os_texts;
        RelativeLayout parentLayout;
        TextView imageName7;
        TextView date, status, product_name,
                total_price, qty;

        Button print;
        Boolean flag = true;

        /**
         * Only pic and os_texts are looked up here, so the other fields stay null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.pic);
            os_texts = (TextView) itemView.findViewById(R.id.os_texts);
        }
    }
}
