/*
 * Binds MClassesLists.DataBeanBean entries to a RecyclerView, using each entry's title status (0
 * or 1) directly as its view type to pick a date header or a class row. Class rows are coloured by
 * booking status. Accepted bookings get the class-list colours and a visible icon-font marker, and
 * other rows go back to black and grey. Rows with the status "Booking is closed" reuse the date
 * view as a red or settings-coloured notice. Tapping a class row serialises that entry to JSON and
 * opens ScheduleDetailsActivity with it. Duration text comes from CHelper, while instructor, date
 * and time parsing stay in private helpers.
 */
package com.solvilin.client.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.MClassesLists;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.ScheduleDetailsActivity;
import com.solvilin.client.utility.CHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists classes as child items grouped under date header items,
 * chosen by the title status of each entry.
 */
public class AClassesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * The list is kept as the caller's reference, so each element's getTitleStatus decides the row
     * type at bind time.
     */
    private List<MClassesLists.DataBeanBean> dataBeanBeanList;

    private Context mContext;
    private CHelper cHelper;
    /**
     * These codes must match the values getTitleStatus returns, since that value is used as the
     * view type without mapping.
     */
    private static final int CHILD = 0;
    private static final int HEADER = 1;

    public AClassesListAdapter(Context mContext, List<MClassesLists.DataBeanBean> dataBeanBeanList)
    {

        this.dataBeanBeanList   = dataBeanBeanList;
        this.mContext           = mContext;
        cHelper                 = new CHelper(mContext);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v;
        // Any title status other than 0 or 1 leaves holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case CHILD:
                v       = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_class_list_child, parent, false);
                holder  = new ChildViewHolder(v);
                break;
            case HEADER:
                v       = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_class_list_title, parent, false);
                holder  = new TitleViewHolder(v);
                break;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        // Declared final so the click listener below can capture the entry for this position.
        final MClassesLists.DataBeanBean dataBeanBean     = dataBeanBeanList.get(position);

        int viewTypeV = dataBeanBeanList.get(position).getTitleStatus();

        switch (viewTypeV)
        {
            case CHILD:
                /*
                 Data binding
                 */


                final ChildViewHolder itemControllerChild = (ChildViewHolder) holder;

                itemControllerChild.txtEventTitle.setText(dataBeanBean.getEvent_title());


                // The status must not be null here, since equals is called on it. Both branches
                // set every text colour because holders are reused, so a row once shown as
                // accepted must be recoloured when rebound.
                if(dataBeanBean.getClass_booking_status().equals("Accepted"))
                {

                    itemControllerChild.txtEventTitle.setTextColor(ContextCompat.getColor(mContext,R.color.classListItemsColor));
                    itemControllerChild.txtInstructor.setTextColor(ContextCompat.getColor(mContext,R.color.classListItemsColor));
                    itemControllerChild.txtStartDate.setTextColor(ContextCompat.getColor(mContext,R.color.classListItemsTimeColor));
                    itemControllerChild.txtStartTime.setTextColor(ContextCompat.getColor(mContext,R.color.classListItemsTimeColor));
                    itemControllerChild.txtTimeUnit.setTextColor(ContextCompat.getColor(mContext,R.color.classListItemsTimeColor));
                    itemControllerChild.txtTotalMinutes.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    itemControllerChild.txtTotalMinutesUnit.setTextColor(ContextCompat.getColor(mContext,R.color.black));

                    itemControllerChild.bookedClasses.setVisibility(View.VISIBLE);
                    itemControllerChild.bookedClasses.setTextColor(ContextCompat.getColor(mContext,R.color.classListItemsColor));

                    // A new CHelper is built on each accepted bind to pass the booked marker to
                    // fontAwesomeTextView. It is separate from the cHelper field.
                    CHelper cHelper = new CHelper(mContext);
                    cHelper.fontAwesomeTextView(itemControllerChild.bookedClasses);


                }
                else
                {

                    itemControllerChild.txtEventTitle.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    itemControllerChild.txtInstructor.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    itemControllerChild.txtStartDate.setTextColor(ContextCompat.getColor(mContext,R.color.text_grey));
                    itemControllerChild.txtStartTime.setTextColor(ContextCompat.getColor(mContext,R.color.text_grey));
                    itemControllerChild.txtTimeUnit.setTextColor(ContextCompat.getColor(mContext,R.color.text_grey));
                    itemControllerChild.txtTotalMinutes.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    itemControllerChild.txtTotalMinutesUnit.setTextColor(ContextCompat.getColor(mContext,R.color.black));

                    itemControllerChild.bookedClasses.setVisibility(View.GONE);

                }
                // A non-null instructor value must be at least two characters long, because this
                // helper drops the first and last character and has no try/catch.
                if(getInstructorFromArray(dataBeanBean.getInstructor()).isEmpty())
                {
                    itemControllerChild.txtInstructor.setVisibility(View.GONE);
                }
                else
                {
                    itemControllerChild.txtInstructor.setVisibility(View.VISIBLE);
                    itemControllerChild.txtInstructor.setText(" - "+getInstructorFromArray(dataBeanBean.getInstructor()));

                }

                // The start value must have at least two space-separated tokens. Only the first
                // two are shown, so "9:30 AM" gives 9:30 and AM.
                String[] startTimeSplit = getSplitS(dataBeanBean.getStart());
                itemControllerChild.txtStartTime.setText(startTimeSplit[0]);
                itemControllerChild.txtTimeUnit.setText(startTimeSplit[1]);

                // For closed bookings the start-date view becomes a status label at text size 10
                // (scaled pixels). In every other case it is hidden.
                if(dataBeanBean.getClass_booking_status().equals("Booking is closed"))
                {
                    itemControllerChild.txtStartDate.setVisibility(View.VISIBLE);
                    itemControllerChild.txtStartDate.setText("Booking is closed");

                    UserSavedPreferences userSavedPreferences   = new UserSavedPreferences(mContext);

                    // When the saved switching-app value equals OFSAuth.SWITCH_APP, the cancel
                    // colour comes from stored settings. Color.parseColor throws
                    // IllegalArgumentException on a colour string it cannot read.
                    if(userSavedPreferences.getSwitchingApp().equals(OFSAuth.SWITCH_APP))
                    {
                        CustomAppSharedPreference customAppSharedPreference	    = new CustomAppSharedPreference(mContext);
                        String cancelColor                                      = customAppSharedPreference.getSettingDetailsData().getDash_cancel();
                        itemControllerChild.txtStartDate.setTextColor(Color.parseColor(cancelColor));
                    }
                    else
                    {
                        itemControllerChild.txtStartDate.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                    }

                    itemControllerChild.txtStartDate.setTextSize(10);
                }
                else
                {
                    itemControllerChild.txtStartDate.setVisibility(View.GONE);
                }

                // The duration is formatted by CHelper into a single centred view, so the separate
                // unit view is hidden.
                itemControllerChild.txtTotalMinutes.setText(cHelper.getSplitNew(dataBeanBean.getDuration()));
                itemControllerChild.txtTotalMinutes.setGravity(Gravity.CENTER);
                itemControllerChild.txtTotalMinutesUnit.setVisibility(View.GONE);

                // setOnClickListener replaces any earlier listener on a reused holder, so each tap
                // opens the entry bound most recently.
                itemControllerChild.rippleLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        Intent moveToSessionDetails = new Intent(mContext, ScheduleDetailsActivity.class);
                        // The entry travels as a JSON string under the key mySchedule. The
                        // fromAdapter value marks this adapter as the source, and paymentURL
                        // carries the classes-and-workshops payment endpoint.
                        moveToSessionDetails.putExtra("mySchedule", JsonParser.toJSONString(dataBeanBean));
                        moveToSessionDetails.putExtra("fromAdapter", "fromClassesListAdapter");
                        moveToSessionDetails.putExtra("paymentURL", WebServicesUrlHelper.POST_PAYMENT_CLASSES_AND_WORKSHOPS);
                        mContext.startActivity(moveToSessionDetails);

                    }
                });

                break;
            case HEADER:


                TitleViewHolder itemControllerTitle = (TitleViewHolder) holder;

                // The header date comes from getTitleS in yyyy-MM-dd form and shows as full
                // weekday, comma, two-digit day and short month. The colour is set on every bind.
                itemControllerTitle.txtTitle.setText(getDateStringToCustom(dataBeanBean.getTitleS()));
                itemControllerTitle.txtTitle.setTextColor(mContext.getResources().getColor(R.color.text_voiletlight));

                break;
        }

    }

    @Override
    public int getItemViewType(int position)
    {

        // The title status is passed through as the view type, so it must be CHILD or HEADER.
        return dataBeanBeanList.get(position).getTitleStatus();

    }

    @Override
    public int getItemCount()
    {

        return dataBeanBeanList.size();
    }



    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;

        private TitleViewHolder(View itemView) {
            super(itemView);

            txtTitle    = (TextView) itemView.findViewById(R.id.ada_cl_txt_title);

        }
    }

    private class ChildViewHolder extends RecyclerView.ViewHolder {

        private TextView txtEventTitle;
        private TextView txtInstructor;
        private TextView txtStartTime;
        private TextView txtTimeUnit;
        private TextView txtStartDate;
        private TextView txtTotalMinutes;
        private TextView txtTotalMinutesUnit;
        private TextView bookedClasses;
        private MaterialRippleLayout rippleLayout;
        public LinearLayout convertView;

        private ChildViewHolder(View itemView)
        {
            super(itemView);

            txtEventTitle               = (TextView) itemView.findViewById(R.id.ada_cl_txt_event_title);
            txtInstructor               = (TextView) itemView.findViewById(R.id.ada_cl_txt_instructor);
            txtStartTime                = (TextView) itemView.findViewById(R.id.ada_cl_txt_start_time);
            txtTimeUnit                 = (TextView) itemView.findViewById(R.id.ada_cl_txt_time_unit);
            txtStartDate                = (TextView) itemView.findViewById(R.id.ada_cl_txt_start_date);
            txtTotalMinutes             = (TextView) itemView.findViewById(R.id.ada_cl_txt_total_minutes);
            txtTotalMinutesUnit         = (TextView) itemView.findViewById(R.id.ada_cl_txt_total_minutes_unit);
            bookedClasses               = (TextView) itemView.findViewById(R.id.bookedClasses);
            convertView                 = (LinearLayout) itemView.findViewById(R.id.convertView);
            rippleLayout                = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);


        }
    }

    /**
     * Keeps the first comma-separated item of a bracketed list, in upper case and stripped of
     * punctuation. For example, ["a", "b"] gives A, and null gives "".
     */
    private String getInstructorFromArray(String instr)
    {

        String insV = "";
        if(instr!=null)
        {
            insV    = instr.substring(1,instr.length()-1);
            String[] parts = insV.split("\\s*,\\s*");
            insV = parts[0];
            insV = insV.toUpperCase();
        }
        insV = insV.replaceAll("[^\\w\\s]","");
        return insV;

    }

    /**
     * Returns null when mytime does not start with a yyyy-MM-dd date. TextView shows a null text
     * as empty.
     */
    private String getDateStringToCustom(String mytime)
    {
        String dateS    = null;

        try
        {

            SimpleDateFormat dateFormat     = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
            Date myDate                     = dateFormat.parse(mytime);
            SimpleDateFormat displayFormat  = new SimpleDateFormat("EEEE, dd MMM",Locale.ENGLISH);
            dateS                           = displayFormat.format(myDate);

        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return dateS;
    }


    /**
     * Splits on single spaces only, so two spaces in a row produce an empty token between them.
     */
    private String[] getSplitS(String timeS)
    {

        return timeS.split(" ");
    }



}
