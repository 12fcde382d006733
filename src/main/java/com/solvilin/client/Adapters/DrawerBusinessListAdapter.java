/*
 * Lists businesses in the navigation drawer and lets the user choose one. Each row shows the
 * business name, in bold when its indicate flag is set. A tap closes the drawer through
 * HomeDrawerActivity, moves the bold flag from the last tapped row to this one and saves the
 * business through UserSavedPreferences. It then sends a "refresh" broadcast, runs the selection
 * callback and sends "refresh_left_drawerMenu". The context must be a HomeDrawerActivity:
 * otherwise the cast throws, and the catch skips the rest of the tap handling.
 */
package com.solvilin.client.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.R;
import com.solvilin.client.Supports.OnSelectedRecyclerViewItem;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.utility.CustomTextView;

import java.util.List;

public class DrawerBusinessListAdapter extends RecyclerView.Adapter<DrawerBusinessListAdapter.MyViewHolder> {

    private Context mContext;
    private List<BussinessList> bussinessListList;
    /**
     * Position of the row last tapped through this adapter. It starts at NO_POSITION, so the first
     * tap has no earlier flag to clear; flags already true in the data before any tap are not
     * tracked here.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    OnSelectedRecyclerViewItem onSelectedRecyclerViewItem;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView mBussinessName;
        private LinearLayout convertView;

        private MyViewHolder(View view) {
            super(view);
            mBussinessName = (CustomTextView) view.findViewById(R.id.customTextView2);
            convertView = (LinearLayout) view.findViewById(R.id.convertView);
        }
    }

    public DrawerBusinessListAdapter(Context mContext, List<BussinessList> bussinessListList, OnSelectedRecyclerViewItem onSelectedRecyclerViewItem) {
        this.bussinessListList = bussinessListList;
        this.mContext = mContext;
        this.onSelectedRecyclerViewItem = onSelectedRecyclerViewItem;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_drawer_business_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final BussinessList bussinessList = bussinessListList.get(position);
        holder.mBussinessName.setText(bussinessList.getBusiness_name());
        // The typeface is set in both branches because holders are recycled; without the else
        // branch, a reused bold view would stay bold.
        if (bussinessList.isIndicate()) {
            holder.mBussinessName.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.mBussinessName.setTypeface(Typeface.DEFAULT);
        }

        // A fresh listener is attached on every bind and captures this bind's position and item.
        // The notifyDataSetChanged call after each tap rebinds all rows with current values.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    /**
                     * Close the drawer after a business is chosen
                     * Mark the chosen business so it is shown in bold
                     */
                    ((HomeDrawerActivity) mContext).closeAfterBusinessListChoose();
                    bussinessList.setIndicate(true);
                    // Example: tap row 2, then row 5. The second tap flags row 5, clears row 2 and
                    // sets selectedPosition to 5. Tapping row 5 again skips the clear, so it stays
                    // bold.
                    if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
                        bussinessListList.get(selectedPosition).setIndicate(false);
                    }
                    selectedPosition = position;
                    // Redraws every row so that both the old and the new selection pick up their
                    // typefaces.
                    notifyDataSetChanged();

                    /**
                     * Save the chosen business
                     * Send refresh broadcasts
                     * Clear the trainer id taken from the business info
                     */
                    UserSavedPreferences userSavedPreferences = new UserSavedPreferences(mContext);
                    userSavedPreferences.saveTrainerData(bussinessList);
                    Intent intent = new Intent("refresh");
                    mContext.sendBroadcast(intent);
                    userSavedPreferences.setTrainerIDFromBusinessInfo("");
                    // Reports the chosen position to the callback given at construction, after the
                    // business has been saved and the trainer id cleared.
                    onSelectedRecyclerViewItem.OnSelectedRecyclerViewItem(position);
                    Intent sendBroadCastForRefreshDrawerMenuItems = new Intent("refresh_left_drawerMenu");
                    mContext.sendBroadcast(sendBroadCastForRefreshDrawerMenuItems);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bussinessListList.size();
    }
}
