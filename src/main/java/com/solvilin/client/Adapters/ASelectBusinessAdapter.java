/*
 * Shows one row per BussinessList with its name and profile image, and turns a tap on a row into
 * the business choice. The click handler saves the item through UserSavedPreferences, starts
 * HomeDrawerActivity with the business's id, name and image as extras, and then finishes the list
 * screen. The list passed to the constructor is kept as given and read on every bind and count.
 */
package com.solvilin.client.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.R;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.SelectBusinessActivity;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The business list on SelectBusinessActivity, shown when the customer belongs to more than one
 * business. Tapping a row picks that business exactly as the single-business case does.
 */
public class ASelectBusinessAdapter extends RecyclerView.Adapter<ASelectBusinessAdapter.MyViewHolder> {

    /**
     * Used to load images, to save preferences, to start the next activity and, on a tap, cast to
     * SelectBusinessActivity. Any other Context makes a tap throw ClassCastException, though only
     * after the new activity has started.
     */
    private Context mContext;
    /**
     * getItemCount reads this list's size on each call, so changes the caller makes to it show
     * only after the adapter is notified.
     */
    private List<BussinessList> bussinessListList;

    /**
     * Holds the three views, looked up once per inflated row, so rebinding a recycled row skips
     * the findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView mBussinessName;
        private ImageView mBusinessImage;
        private LinearLayout convertView;

        private MyViewHolder(View view) {
            super(view);
            mBussinessName = (CustomTextView) view.findViewById(R.id.sb_business_name);
            mBusinessImage = (ImageView) view.findViewById(R.id.sb_business_image);
            // The tap listener goes on this view rather than on the item view, so only the area
            // with id convertView reacts.
            convertView = (LinearLayout) view.findViewById(R.id.convertView);
        }
    }

    public ASelectBusinessAdapter(List<BussinessList> bussinessListList, Context mContext) {
        this.bussinessListList = bussinessListList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_select_business, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The item is final so the click listener can capture it. Because the listener is set
        // again on every bind, a recycled row always acts on the business it currently shows.
        final BussinessList bussinessList = bussinessListList.get(position);
        holder.mBussinessName.setText(bussinessList.getBusiness_name());

        // Picasso rejects an empty path, so a business without an image shows the placeholder.
        if (TextUtils.isEmpty(bussinessList.getBusiness_profile_image())) {
            holder.mBusinessImage.setImageResource(R.drawable.sb_placeholder);
        } else {
            Picasso.with(mContext).load(bussinessList.getBusiness_profile_image())
                    .placeholder(R.drawable.sb_placeholder)
                    .error(R.drawable.sb_placeholder)
                    .into(holder.mBusinessImage);
        }

        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-over as a single business in SelectBusinessActivity: save it as the
                // trainer, open the home screen with its id, name and image, and close the list.
                UserSavedPreferences userSavedPreferences = new UserSavedPreferences(mContext);
                userSavedPreferences.saveTrainerData(bussinessList);
                Intent intent = new Intent(mContext, HomeDrawerActivity.class);
                intent.putExtra(Constants.SB_BIZTRAINER_ID_KEY, bussinessList.getBiztrainer_id());
                intent.putExtra(Constants.SB_BUSINESS_NAME_KEY, bussinessList.getBusiness_name());
                intent.putExtra(Constants.SB_BUSINESS_PROFILE_IMAGE_KEY, bussinessList.getBusiness_profile_image());
                // This extra uses a literal key rather than one from Constants, so the receiving
                // side must read exactly "comeFrom".
                intent.putExtra("comeFrom", 0);
                // The home screen is started before the list is finished, so the task is never
                // left without a screen.
                mContext.startActivity(intent);
                ((SelectBusinessActivity) mContext).finisActivity();
            }
        });
    }

    @Override
    public int getItemCount() {
        return bussinessListList.size();
    }
}
