/*
 * Shows a RecyclerView list of schedule entries in which each MySchdule's view_status picks either
 * a date header row or a session row. getItemViewType and onBindViewHolder both read view_status,
 * so the holder built for a position matches the cast made when binding it. Session rows are
 * coloured by booked state and by accept status and session source. Those colours come from saved
 * settings when the switching-app preference equals OFSAuth.SWITCH_APP, and from resources
 * otherwise. Tapping a row sends the entry as JSON to ScheduleDetailsActivity, and private helpers
 * reformat the date and time strings and pull out the first instructor name.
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

import com.balysv.materialripple.MaterialRippleLayout;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.MySchdule;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.ScheduleDetailsActivity;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.CustomTextViewBold;
import com.solvilin.client.utility.NullUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference as given; every entry's view_status must equal CHILD or HEADER for the row
     * to be created and bound.
     */
    private List<MySchdule> dataBeanBeanList;

    /**
     * Used only to pass the duration through getSplitNew when binding; the booked branch makes its
     * own local CHelper.
     */
    private CHelper cHelper;

    public MyScheduleListAdapter(Context context, List<MySchdule> dataBeanBeanList) {
        this.dataBeanBeanList = dataBeanBeanList;
        this.mContext = context;
        cHelper = new CHelper(context);
    }

    /**
     * Values compared against MySchdule.getView_status(): 0 builds a session row and 1 builds a
     * header row.
     */
    private static final int CHILD = 0;
    private static final int HEADER = 1;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder holder = null;

        // A viewType other than CHILD or HEADER leaves holder null.
        switch (viewType) {
            case CHILD:
                view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_myschedule_list_child, parent, false);

                holder = new ChildViewHolder(view);
                break;
            case HEADER:
                view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_myschedule_list_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        final MySchdule dataBeanBean = dataBeanBeanList.get(position);
        // Read from the same item that getItemViewType used, so the holder below is always of the
        // type cast here.
        final int viewTypeV = dataBeanBeanList.get(position).getView_status();

        switch (viewTypeV) {
            case CHILD:
                ChildViewHolder itemControllerChild = (ChildViewHolder) holder;


                // Booked rows switch all text to the primary colour and show the bookedClasses
                // marker styled by fontAwesomeTextView. Unbooked rows set every colour back and
                // hide the marker, because a recycled holder may still carry a booked row's look.
                if (dataBeanBean.isBooked_status()) {
                    itemControllerChild.txtEventTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    itemControllerChild.txtInstructor.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    itemControllerChild.txtStartData.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    itemControllerChild.txtTotalMinutes.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    itemControllerChild.txtTotalMinutesUnit.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    itemControllerChild.bookedClasses.setVisibility(View.VISIBLE);
                    itemControllerChild.bookedClasses.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));

                    CHelper cHelper = new CHelper(mContext);
                    cHelper.fontAwesomeTextView(itemControllerChild.bookedClasses);



                } else {
                    itemControllerChild.txtEventTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    itemControllerChild.txtInstructor.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    itemControllerChild.txtStartData.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey));
                    itemControllerChild.txtTotalMinutes.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    itemControllerChild.txtTotalMinutesUnit.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    itemControllerChild.bookedClasses.setVisibility(View.GONE);

                }


                // The status label and strip are reset before the chain because holders are
                // reused; a row matching no branch keeps this blank state.
                itemControllerChild.txtEventStatus.setVisibility(View.GONE);
                itemControllerChild.layoutEventStatus.setBackgroundColor(Color.TRANSPARENT);
                // Branches are tried in order and the first match wins. An "Accepted" status whose
                // is_cancelled is not "0" falls through to the later checks, and both Pending
                // branches also need a matching session_from substring.
                if (dataBeanBean.getAccept_status().contains("Accepted") && dataBeanBean.getIs_cancelled().equals("0")) {
                    // In switching-app mode the colour is a saved setting string read through
                    // Color.parseColor, which throws IllegalArgumentException if the string is not
                    // a valid colour.
                    if (new UserSavedPreferences(mContext).getSwitchingApp().equals(OFSAuth.SWITCH_APP)){

                        String acceptColor = new CustomAppSharedPreference(mContext).getSettingDetailsData().getDash_accept();
                        itemControllerChild.layoutEventStatus.setBackgroundColor(Color.parseColor(acceptColor));
                    }else{
                        itemControllerChild.layoutEventStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green_dark));
                    }
                } else if (dataBeanBean.getAccept_status().contains("Cancelled")) {
                    itemControllerChild.layoutEventStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                    itemControllerChild.txtEventStatus.setVisibility(View.VISIBLE);
                    itemControllerChild.txtEventStatus.setText("Cancelled");
                    if (new UserSavedPreferences(mContext).getSwitchingApp().equals(OFSAuth.SWITCH_APP)){

                        String cancelColor = new CustomAppSharedPreference(mContext).getSettingDetailsData().getDash_cancel();
                        itemControllerChild.txtEventStatus.setTextColor(Color.parseColor(cancelColor));
                    }else{

                        itemControllerChild.txtEventStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    }
                } else if (dataBeanBean.getAccept_status().contains("Pending") && dataBeanBean.getSession_from().contains("sessions_invites")) {
                    if (new UserSavedPreferences(mContext).getSwitchingApp().equals(OFSAuth.SWITCH_APP)){

                        String pendingColor = new CustomAppSharedPreference(mContext).getSettingDetailsData().getDash_pending();
                        itemControllerChild.layoutEventStatus.setBackgroundColor(Color.parseColor(pendingColor));
                    }else{
                        itemControllerChild.layoutEventStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_dark));
                    }
                } else if (dataBeanBean.getAccept_status().contains("Pending") && dataBeanBean.getSession_from().contains("booked_sessions")) {
                    // Booked-session requests waiting for confirmation get an orange strip plus a
                    // visible label, unlike pending invites, which only colour the strip.
                    itemControllerChild.layoutEventStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_dark));
                    itemControllerChild.txtEventStatus.setVisibility(View.VISIBLE);
                    itemControllerChild.txtEventStatus.setText("Awaiting confirmation");
                    if (new UserSavedPreferences(mContext).getSwitchingApp().equals(OFSAuth.SWITCH_APP)){

                        String pendingColor = new CustomAppSharedPreference(mContext).getSettingDetailsData().getDash_pending();
                        itemControllerChild.txtEventStatus.setTextColor(Color.parseColor(pendingColor));
                    }else{

                        itemControllerChild.txtEventStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    }
                } else if (dataBeanBean.getAccept_status().contains("invites")) {
                    if (new UserSavedPreferences(mContext).getSwitchingApp().equals(OFSAuth.SWITCH_APP)){

                        String inviteColor = new CustomAppSharedPreference(mContext).getSettingDetailsData().getDash_invite();
                        itemControllerChild.layoutEventStatus.setBackgroundColor(Color.parseColor(inviteColor));
                    }else{
                        itemControllerChild.layoutEventStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_dark));
                    }
                }

                // Shows the time with AM/PM on a second line; for example a start ending in "9:05
                // am" is shown as " 09:05\nAM".
                itemControllerChild.txtStartTime.setText(getDateStringToCustomStringOnlyHM(dataBeanBean.getStart()));


                if (!NullUtility.isNull(dataBeanBean.getEvent_title())) {
                    // Hyphens anywhere in the title are removed, not only at the ends.
                    itemControllerChild.txtEventTitle.setText(dataBeanBean.getEvent_title().replace("-", ""));
                } else {
                    itemControllerChild.txtEventTitle.setText("");
                }

                // The instructor name is worked out twice, once for the check and once for the
                // text, and it is shown after a " - " separator.
                if (!NullUtility.isNull(getInstructorFromArray(dataBeanBean.getInstructor()))) {
                    itemControllerChild.txtInstructor.setText(" - " + getInstructorFromArray(dataBeanBean.getInstructor()));
                } else {
                    itemControllerChild.txtInstructor.setText("");
                }
                if (!NullUtility.isNull(dataBeanBean.getStart())) {
                    // For a three-token start such as "<date> 9:05 am", the split gives ["9:05",
                    // "am"], which is joined without a space to "9:05am". The day shown before it
                    // comes from booking_start_date, not from start.
                    String[] startTimeSplit = getSplitS(dataBeanBean.getStart());
                    itemControllerChild.txtStartData.setText(getDateStringToCustomWith(dataBeanBean.getBooking_start_date()) + " - " + startTimeSplit[0] + startTimeSplit[1]);

                } else {
                    itemControllerChild.txtStartData.setText("");
                }


                if (!NullUtility.isNull(dataBeanBean.getDuration())) {
                    itemControllerChild.txtTotalMinutes.setText(cHelper.getSplitNew(dataBeanBean.getDuration()));
                    itemControllerChild.txtTotalMinutes.setGravity(Gravity.CENTER);
                } else {
                    itemControllerChild.txtTotalMinutes.setText("");
                }
                // The unit text is filled in but always hidden, so only the number is visible.
                itemControllerChild.txtTotalMinutesUnit.setText("minutes");
                itemControllerChild.txtTotalMinutesUnit.setVisibility(View.GONE);


                // A new listener is set on every bind, so the click always uses the entry now
                // bound to this holder rather than one from an earlier bind.
                itemControllerChild.rippleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent moveToSessionDetails = new Intent(mContext, ScheduleDetailsActivity.class);
                        moveToSessionDetails.putExtra("mySchedule", JsonParser.toJSONString(dataBeanBean));
                        moveToSessionDetails.putExtra("fromAdapter", "fromMyScheduleAdapter");
                        // Uses exact equality with "sessions_invites", while the colour chain
                        // above uses contains. Only invites get the invites payment endpoint, and
                        // all other rows pass an empty string.
                        if (dataBeanBean.getSession_from().equals("sessions_invites")){
                            moveToSessionDetails.putExtra("paymentURL",WebServicesUrlHelper.POST_PAYMENT_MYSCHEDULE_INVITES);
                        }else{
                            moveToSessionDetails.putExtra("paymentURL","");
                        }
                        mContext.startActivity(moveToSessionDetails);

                    }
                });


                break;

            case HEADER:
                TitleViewHolder itemControllerTitle = (TitleViewHolder) holder;
                // The header text is the entry's header prefix followed by a weekday-day-month
                // date. The date part is empty when booking_start_date does not match "yyyy-MM-dd
                // hh:mm aa".
                itemControllerTitle.txtTitle.setText(dataBeanBean.getSessionInvitesHeader() + getDateStringToCustom(dataBeanBean.getBooking_start_date()));
                break;
        }


    }


    @Override
    public int getItemViewType(int position) {
        // Passed straight through, so it must be 0 or 1 to match the cases in onCreateViewHolder.
        return dataBeanBeanList.get(position).getView_status();
    }


    @Override
    public int getItemCount() {
        return dataBeanBeanList.size();
    }


    /**
     * Looks up the session row's views once when the holder is created and sets the ripple
     * animation duration to 200.
     */
    private class ChildViewHolder extends RecyclerView.ViewHolder {

        private MaterialRippleLayout rippleLayout;

        private CustomTextView txtEventTitle, txtStartData, txtTotalMinutes, txtTotalMinutesUnit, txtEventStatus, txtStartTime, bookedClasses;
        private CustomTextViewBold txtInstructor;

        private LinearLayout layoutEventStatus;

        private ChildViewHolder(View itemView) {
            super(itemView);
            txtEventStatus = (CustomTextView) itemView.findViewById(R.id.txtEventStatus);
            bookedClasses = itemView.findViewById(R.id.bookedClasses);
            txtEventTitle = (CustomTextView) itemView.findViewById(R.id.ada_ms_txt_event_title);
            txtInstructor = (CustomTextViewBold) itemView.findViewById(R.id.ada_ms_txt_instructor);
            txtStartData = (CustomTextView) itemView.findViewById(R.id.ada_ms_txt_start_date);
            txtTotalMinutes = (CustomTextView) itemView.findViewById(R.id.ada_ms_txt_total_minutes);
            txtTotalMinutesUnit = (CustomTextView) itemView.findViewById(R.id.ada_ms_txt_total_minutes_unit);
            txtStartTime = (CustomTextView) itemView.findViewById(R.id.ada_ms_txt_start_time);
            layoutEventStatus = (LinearLayout) itemView.findViewById(R.id.layoutEventStatus);
            rippleLayout = itemView.findViewById(R.id.ripple);
            rippleLayout.setRippleDuration(200);

        }
    }


    /**
     * Holds only the bold title text of a date header row.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private CustomTextViewBold txtTitle;

        private TitleViewHolder(View itemView) {
            super(itemView);
            txtTitle = (CustomTextViewBold) itemView.findViewById(R.id.ada_cl_txt_title);
        }
    }

    // Takes the first name from a bracketed, comma-separated list, upper-cased and without punctuation.
    private String getInstructorFromArray(String instr) {
        // Drops the first and last characters as brackets, splits on commas with any spaces around
        // them, and keeps the first piece. For example "[a.b, c]" gives "a.b", then "A.B", then
        // "AB"; a null input gives "".
        try {
            String insV = "";
            if (instr != null) {
                String[] parts = instr.substring(1, instr.length() - 1).split("\\s*,\\s*");
                insV = parts[0].toUpperCase();
            }

            return insV.replaceAll("[^\\w\\s]", "");
        } catch (Exception e) {
            e.printStackTrace();

            try {
                return null;
            } catch (Exception ee) {

            }

        }
        return null;
    }


    /**
     * Parses date, 12-hour time and marker, and outputs the full weekday, a two-digit day and the
     * short month, separated as "weekday, day month". Returns "" when parsing fails.
     */
    private String getDateStringToCustom(String mytime) {
        String dateS = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.ENGLISH);
            Date myDate = dateFormat.parse(mytime);
            SimpleDateFormat displayFormat = new SimpleDateFormat("EEEE, dd MMM", Locale.ENGLISH);
            dateS = displayFormat.format(myDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateS;
    }

    /**
     * Parsing stops after the date, so any time that follows in the string is ignored. The "dd MMM
     * EEEE" output always has three space-separated English tokens, so getSplitDate returns it
     * unchanged. Returns null when parsing fails.
     */
    private String getDateStringToCustomWith(String mytime) {
        String dateS = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date myDate = dateFormat.parse(mytime);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM EEEE", Locale.ENGLISH);
            dateS = displayFormat.format(myDate);
            dateS = getSplitDate(dateS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateS;
    }

    /**
     * With exactly three space-separated tokens it returns the second and third, the time and the
     * marker. Any other count returns the raw split array, and an exception such as a null input
     * returns an empty array.
     */
    private String[] getSplitS(String timeS) {
        String splitTimeArray[] = new String[0];

        try {
            splitTimeArray = timeS.split(" ");
            if (splitTimeArray.length == 3) {
                splitTimeArray = new String[2];
                splitTimeArray[0] = timeS.split(" ")[1];
                splitTimeArray[1] = timeS.split(" ")[2];
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return splitTimeArray;
    }


    /**
     * Parses a one- or two-digit hour. The output pattern puts a quoted newline before the marker,
     * and the result is upper-cased, so "am" becomes "AM". Returns "" when parsing fails.
     */
    private String getDateStringToCustomStringOnlyHM(String mytime) {
        String dateS = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.ENGLISH);
            Date myDate = dateFormat.parse(mytime);
            SimpleDateFormat timeFormat = new SimpleDateFormat(" hh:mm '\n'aa", Locale.ENGLISH);
            dateS = timeFormat.format(myDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateS.toUpperCase();
    }

    /**
     * Rejoins the string with single spaces only when it has exactly three tokens; any other count
     * gives null, and an exception returns the input as it was.
     */
    private String getSplitDate(String timeS) {
        String splitTimeFinal = null;
        try {
            String splitTimeArray[] = timeS.split(" ");
            if (splitTimeArray.length == 3) {
                splitTimeFinal = timeS.split(" ")[0] + " " + timeS.split(" ")[1] + " " + timeS.split(" ")[2];
            }

        } catch (Exception e) {
            e.printStackTrace();
            splitTimeFinal = timeS;
        }
        return splitTimeFinal;
    }
}
