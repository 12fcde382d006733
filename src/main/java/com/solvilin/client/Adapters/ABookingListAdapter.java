/*
 * Shows a flat list of MySchdule entries in a RecyclerView as two kinds of row, date headers and
 * session rows, chosen by each entry's view status (0 for a session, 1 for a header).
 * getItemViewType and onBindViewHolder both read that same field, so the holder built in
 * onCreateViewHolder always matches the cast made while binding. Session rows show the event
 * title, the first instructor name, the start time split into number and unit, and a duration laid
 * out on two lines. Header rows show the booking date as weekday, day and month. The private
 * helpers turn server strings into these display forms, catching their own errors and returning a
 * fallback value.
 */
package com.solvilin.client.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvilin.client.Fragment.DashboardFragment;
import com.solvilin.client.PojoClasses.MySchdule;
import com.solvilin.client.R;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.CustomTextViewBold;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ABookingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context mContext;
    private List<MySchdule> dataBeanBeanList;


    /**
     * These codes must equal the values MySchdule.getView_status() returns, because that value is
     * used directly as the RecyclerView view type.
     */
    private static final int CHILD = 0;
    private static final int HEADER = 1;

    public ABookingListAdapter(Context mContext, List<MySchdule> dataBeanBeanList)
    {

        this.dataBeanBeanList   = dataBeanBeanList;
        this.mContext           = mContext;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v;
        // A view status other than 0 or 1 matches no case, so null is returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case CHILD:
                // The session row uses the same child layout as AClassesListAdapter, so
                // ChildViewHolder depends on the ids found in that layout.
                v       = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_class_list_child, parent, false);
                holder  = new ChildViewHolder(v);
                break;
            case HEADER:
                v       = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_booking_list_title, parent, false);
                holder  = new TitleViewHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        MySchdule dataBeanBean     = dataBeanBeanList.get(position);

        // This reads the same field as getItemViewType for this position, which is why the casts
        // below match the holder that was created.
        int viewTypeV = dataBeanBeanList.get(position).getView_status();

        switch (viewTypeV)
        {
            case CHILD:
                ChildViewHolder itemControllerChild = (ChildViewHolder) holder;
                itemControllerChild.txtEventTitle.setText(dataBeanBean.getEvent_title());
                try
                {

                    // The helper runs twice, once for the emptiness test and once for the text.
                    // Any exception hides the instructor view. For example, an input such as ["a",
                    // "b"] shows " - A".
                    if(getInstructorFromArray(dataBeanBean.getInstructor()).isEmpty())
                    {
                        itemControllerChild.txtInstructor.setVisibility(View.GONE);
                    }
                    else
                    {
                        itemControllerChild.txtInstructor.setVisibility(View.VISIBLE);
                        itemControllerChild.txtInstructor.setText(" - "+getInstructorFromArray(dataBeanBean.getInstructor()));
                    }
                }
                catch (Exception e)
                {
                    itemControllerChild.txtInstructor.setVisibility(View.GONE);
                }

                // For a start value of three space-separated parts, such as a date, 9:30 and AM,
                // this yields 9:30 and AM. A value with any other number of parts comes back split
                // as it is.
                String[] startTimeSplit = getSplitS(dataBeanBean.getStart());
                itemControllerChild.txtStartTime.setText(startTimeSplit[0]);
                itemControllerChild.txtTimeUnit.setText(startTimeSplit[1]);
                // Only the yyyy-MM-dd prefix is parsed here, unlike the header's date-and-time
                // pattern. On a parse failure the text is set to null.
                itemControllerChild.txtStartDate.setText(getDateStringToCustomWith(dataBeanBean.getBooking_start_date()));
                itemControllerChild.txtStartDate.setVisibility(View.GONE);


                // getSplitNew puts value and unit on separate lines in one string, so that string
                // goes in the centred minutes view and the separate unit view is hidden.
                itemControllerChild.txtTotalMinutes.setText(getSplitNew(dataBeanBean.getDuration()));
                itemControllerChild.txtTotalMinutes.setGravity(Gravity.CENTER);
                itemControllerChild.txtTotalMinutesUnit.setVisibility(View.GONE);

                break;
            case HEADER:
                TitleViewHolder itemControllerTitle = (TitleViewHolder) holder;
                // Every header starts from the layout's colour; only this branch changes it.
                itemControllerTitle.txtTitle.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                // Colour is reset before this check because holders are reused: a header holder
                // that once showed position 0 in red-brown would otherwise keep that colour at
                // later positions. Only the first row changes colour, and only when the
                // dashboard's static sessionInvitesEmpty flag is false.
                if(position == 0)
                {
                    if(!DashboardFragment.sessionInvitesEmpty)
                    {
                        itemControllerTitle.txtTitle.setTextColor(mContext.getResources().getColor(R.color.text_redbrown));
                        // The booking date must match "yyyy-MM-dd h:mm a" here. A value holding
                        // only the date fails to parse and leaves the header text empty.
                        itemControllerTitle.txtTitle.setText(getDateStringToCustom(dataBeanBean.getBooking_start_date()));
                    }
                    else
                    {
                        itemControllerTitle.txtTitle.setText(getDateStringToCustom(dataBeanBean.getBooking_start_date()));
                    }
                }
                else
                {
                    itemControllerTitle.txtTitle.setText(getDateStringToCustom(dataBeanBean.getBooking_start_date()));
                }

                break;
        }
    }

    @Override
    public int getItemViewType(int position)
    {

        // The entry's view status is returned unchanged, so every status must be CHILD or HEADER.
        return dataBeanBeanList.get(position).getView_status();

    }

    @Override
    public int getItemCount()
    {

        return dataBeanBeanList.size();

    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private CustomTextViewBold txtTitle;

        private TitleViewHolder(View itemView) {
            super(itemView);

            txtTitle    = (CustomTextViewBold) itemView.findViewById(R.id.ada_cl_txt_title);

        }
    }

    private class ChildViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView txtEventTitle;
        private CustomTextViewBold txtInstructor;
        private CustomTextView txtStartTime;
        private CustomTextView txtTimeUnit;
        private CustomTextView txtStartDate;
        private CustomTextView txtTotalMinutes;
        private CustomTextView txtTotalMinutesUnit;
        public LinearLayout convertView;

        private ChildViewHolder(View itemView)
        {
            super(itemView);

            txtEventTitle               = (CustomTextView) itemView.findViewById(R.id.ada_cl_txt_event_title);
            txtInstructor               = (CustomTextViewBold) itemView.findViewById(R.id.ada_cl_txt_instructor);
            txtStartTime                = (CustomTextView) itemView.findViewById(R.id.ada_cl_txt_start_time);
            txtTimeUnit                 = (CustomTextView) itemView.findViewById(R.id.ada_cl_txt_time_unit);
            txtStartDate                = (CustomTextView) itemView.findViewById(R.id.ada_cl_txt_start_date);
            txtTotalMinutes             = (CustomTextView) itemView.findViewById(R.id.ada_cl_txt_total_minutes);
            txtTotalMinutesUnit         = (CustomTextView) itemView.findViewById(R.id.ada_cl_txt_total_minutes_unit);
            convertView                 = (LinearLayout) itemView.findViewById(R.id.convertView);

        }
    }

    /**
     * Drops the first and last character, splits the rest on commas with any surrounding spaces,
     * keeps the first part in upper case, then removes every character that is neither a word
     * character nor whitespace. For example, ["a", "b"] becomes "a", "b", then "a", then "A", then
     * A. Null gives "". Input shorter than two characters throws in substring, and the catch turns
     * that into "".
     */
    private String getInstructorFromArray(String instr)
    {
        try
        {
            String insV = "";
            if(instr!=null)
            {
                insV    = instr.substring(1,instr.length()-1);
                String[] parts = insV.split("\\s*,\\s*");
                insV = parts[0];
                insV = insV.toUpperCase();
            }
            // This also runs when instr is null, so the method returns "" rather than null in that
            // case.
            insV = insV.replaceAll("[^\\w\\s]","");
            return insV;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Parses a date-and-time string and formats it as the full English weekday, a comma, the
     * two-digit day and the short month. It returns "" if parsing fails.
     */
    private String getDateStringToCustom(String mytime)
    {
        String dateS    = "";

        try
        {
            SimpleDateFormat dateFormat     = new SimpleDateFormat("yyyy-MM-dd h:mm a",Locale.ENGLISH);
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
     * DateFormat.parse(String) may stop before the end of the text, so a value that carries a time
     * after the date still parses. The output is two-digit day, short month and full weekday, or
     * null on a parse failure.
     */
    private String getDateStringToCustomWith(String mytime)
    {
        String dateS    = null;

        try
        {

            SimpleDateFormat dateFormat     = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
            Date myDate                     = dateFormat.parse(mytime);
            SimpleDateFormat displayFormat  = new SimpleDateFormat("dd MMM EEEE",Locale.ENGLISH);
            dateS                           = displayFormat.format(myDate);

            // The formatted value always has three space-separated parts, so getSplitDate joins
            // them back into the same string.
            dateS                           = getSplitDate(dateS);

        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return dateS;
    }

    /**
     * With three space-separated tokens, the last two are returned as time and unit. Any other
     * count returns the raw split. A null input throws inside the try and returns the empty array.
     */
    private String[] getSplitS(String timeS)
    {

        String[] splitTimeArray ={};

        try
        {
            splitTimeArray = timeS.split(" ");

            String[] timeAndUnit = new String[2];
            if(splitTimeArray.length==3)
            {
                timeAndUnit[0] = splitTimeArray[1];
                timeAndUnit[1] = splitTimeArray[2];
                splitTimeArray = timeAndUnit;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return splitTimeArray;
    }

    /**
     * Joins three or two space-separated tokens back with single spaces. Any other count returns
     * null, and an exception such as a null input returns the input itself.
     */
    private String getSplitDate(String timeS)
    {

        String date = null;

        try
        {
            String[] splitTimeArray = timeS.split(" ");

            if(splitTimeArray.length==3)
            {
                //0 index -> Date Number
                //1 index -> Month
                //2 index -> Day

                date = splitTimeArray[0]+" "+splitTimeArray[1]+" "+splitTimeArray[2];
            }
            else if(splitTimeArray.length==2)
            {
                date = splitTimeArray[0]+" "+splitTimeArray[1];
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            date = timeS;
        }
        return date;
    }
    /**
     * Builds a two-line duration label. With four tokens whose second is "hr": "0 hr 1 min" gives
     * 1 and MIN on two lines, "1 hr 30 mins" gives "1 HR" then "30 MINS", and "2 hr 0 min" gives 2
     * and HRS on two lines. "0 hr 0 min" gives "". With two tokens, "45 mins" gives 45 and MINS,
     * and "3 hr" gives 3 and HR. Other shapes give "", and an exception such as a null input gives
     * null.
     */
    private String getSplitNew(String timeS)
    {

        try
        {
            String calTime  = "";
            String[] splitTimeArray = timeS.split(" ");

            if(splitTimeArray.length==4)
            {

                if(splitTimeArray[1].equalsIgnoreCase("hr"))
                {

                    if(splitTimeArray[0].equals("0"))
                    {
                        //Only MIN
                        if(!splitTimeArray[2].equals("0"))
                        {
                            if(splitTimeArray[2].equals("1"))
                            {
                                calTime = splitTimeArray[2]+"\nMIN";
                            }
                            else
                            {
                                calTime = splitTimeArray[2]+"\nMINS";
                            }
                        }
                    }
                    else
                    {
                        //HR MIN
                        if(splitTimeArray[0].equals("1"))
                        {
                            calTime = splitTimeArray[0]+" HR";
                        }
                        else
                        {
                            calTime = splitTimeArray[0]+" HRS";
                        }

                        if(splitTimeArray[2].equals("0"))
                        {
                            // With zero minutes, the only space becomes a line break, so "2 HRS"
                            // turns into 2 above HRS, matching the two-line layout of the
                            // minutes-only case.
                            calTime = calTime.replace(" ","\n");
                        }
                        else if(splitTimeArray[2].equals("1"))
                        {
                            calTime = calTime+"\n"+splitTimeArray[2]+" MIN";
                        }
                        else
                        {
                            calTime = calTime+"\n"+splitTimeArray[2]+" MINS";
                        }
                    }
                }
            }
            else if(splitTimeArray.length==2)
            {
                //0 index -> value
                //1 index -> unit


                //Only HR
                if(splitTimeArray[1].equalsIgnoreCase("hr"))
                {

                    calTime = splitTimeArray[0]+"\nHR";

                }
                else
                {
                    //Only MINS
                    calTime = splitTimeArray[0]+"\nMINS";

                }

            }

            return calTime;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

    }
}
