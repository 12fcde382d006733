/*
 * Shows one feedback question per row, each with a RatingBar. Every rating change is reported to
 * the OnRatingBarClickListener as the row position and a whole number of stars. Rows are reused
 * through a ViewHolder stored as the view's tag, and the question text falls back to empty when
 * NullUtility treats the Smiley's title as null.
 */
package com.solvilin.client.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvilin.client.PojoClasses.Smiley;
import com.solvilin.client.R;
import com.solvilin.client.utility.NullUtility;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Smiley> mArrayList;
    OnRatingBarClickListener onRatingBarClickListener;

    public FeedbackListAdapter(Context context, List<Smiley> mArrayList, OnRatingBarClickListener clickCompleted) {
        this.context = context;
        this.mArrayList = mArrayList;
        this.onRatingBarClickListener = clickCompleted;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mArrayList != null ? mArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView holder_Question;
        RatingBar holder_RatingBar;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final Smiley smiley = mArrayList.get(position);
        // The inflater is fetched on every call, although it is used only when a new row has to be
        // inflated.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feedback_list, null);
            holder = new ViewHolder();
            holder.holder_RatingBar = (RatingBar) convertView.findViewById(R.id.mRatingBar);
            holder.holder_Question = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on each getView, so a reused bar reports the position it
        // currently shows rather than the one it was created for.
        holder.holder_RatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Reads the bar rather than the rating argument and casts to int, dropping any
                // fraction: 3.5 stars is reported as 3.
                int rated_star = (int) holder.holder_RatingBar.getRating();
                // fromUser is not checked, so rating changes made in code also reach the listener.
                onRatingBarClickListener.OnClickCompleted(position, rated_star);

            }
        });

        if (!NullUtility.isNull(smiley.mTitle)) {
            holder.holder_Question.setText(smiley.mTitle);
        } else {
            // Setting empty text clears the question a reused row showed before.
            holder.holder_Question.setText("");
        }

        return convertView;
    }
}
