/*
 * Shows one schedule entry as a card with its title, start time, duration, an instructor line and
 * two DonutProgress rings, and opens ScheduleDetailsActivity when tapped. newInstance stores the
 * MySchdule as JSON in the arguments, and onCreateView binds the views and parses it back.
 * onActivityCreated fills the views and starts a CountDownTimer that recomputes the remaining-time
 * ring every 30 seconds. onDestroyView cancels that timer, and a later onActivityCreated starts a
 * new one.
 */
package com.solvilin.client.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.solvilin.client.PojoClasses.MySchdule;
import com.solvilin.client.R;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.Widgets.DonutProgress;
import com.solvilin.client.activity.ScheduleDetailsActivity;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.CustomEditText;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.TimeProgressUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyScheduleViewFragment extends Fragment {


    View itemView;
    /**
     * The timer's total length is this value times 1000 milliseconds.
     */
    long totalSeconds = 5 * 60 * 1000;

    DonutProgress donutProgressRemaining;
    DonutProgress donutProgressStart;
    /**
     * Created in onActivityCreated and cancelled by stopCoundownTimer; it is null until
     * onActivityCreated first runs.
     */
    CountDownTimer timer;
    CustomTextView sessionTitle;
    CustomTextView durationAtTime;
    CustomTextView durationAtTimeZone;
    CHelper cHelper;
    CustomTextView startAtTime;
    CustomTextView startAtTimeZone;
    CustomTextView trainerName;
    SharedPreferences sharedPreferences;
    UserSavedPreferences userSavedPreferences;
    CustomEditText edtFeedTitle;
    CustomEditText edtFeedMsg;
    /**
     * This page's own schedule, read from its arguments in onCreateView.
     */
    MySchdule mySchdule;


    /**
     * Key for the schedule JSON; the click handler forwards this same string to the details screen
     * rather than serializing mySchdule again.
     */
    public static String ARG_SCHEDULE_DATA = "shedule_data";

    /**
     * Gson turns the schedule into a string so it can be kept in the arguments Bundle.
     */
    public static Fragment newInstance(MySchdule mySchdule) {
        MyScheduleViewFragment myScheduleViewFragment = new MyScheduleViewFragment();
        Gson gson = new Gson();
        Bundle args = new Bundle();
        args.putString(ARG_SCHEDULE_DATA, gson.toJson(mySchdule));
        myScheduleViewFragment.setArguments(args);
        return myScheduleViewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        itemView = inflater.inflate(R.layout.dashboard_myschdule, container, false);
        itemView = LayoutInflater.from(getActivity()).inflate(R.layout.dashboard_myschdule, container, false);

        sessionTitle = (CustomTextView) itemView.findViewById(R.id.sessionTitle);
        durationAtTime = (CustomTextView) itemView.findViewById(R.id.durationAtTime);
        durationAtTimeZone = (CustomTextView) itemView.findViewById(R.id.durationAtTimeZone);
        startAtTimeZone = (CustomTextView) itemView.findViewById(R.id.startAtTimeZone);
        startAtTime = (CustomTextView) itemView.findViewById(R.id.startAtTime);
        trainerName = (CustomTextView) itemView.findViewById(R.id.trainerName);
        donutProgressStart = (DonutProgress) itemView.findViewById(R.id.startAt);
        donutProgressRemaining = (DonutProgress) itemView.findViewById(R.id.duration);
        sharedPreferences = getActivity().getSharedPreferences("com.solvilin.client.app", Context.MODE_PRIVATE);
        cHelper = new CHelper(getActivity());

        Gson gson = new Gson();
        String mySheduleData = getArguments().getString(ARG_SCHEDULE_DATA);
        // Parsed here so that onActivityCreated, which runs after onCreateView, can use it.
        mySchdule = gson.fromJson(mySheduleData, MySchdule.class);

        return itemView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sessionTitle.setText(mySchdule.getEvent_title());
        setStartingTime(mySchdule.getStart());
        setDurationTime(mySchdule.getDuration());
        // Start ring: the start time is converted by TimeProgressUtils and taken as a percentage
        // against 12.
        float startTime = TimeProgressUtils.getPercentage(TimeProgressUtils.getTimeToValue(mySchdule.getStart()), 12);
        donutProgressStart.setProgress(startTime);
        donutProgressStart.setStartingDegree(270);
        // Remaining ring: computed from start, end and the current time in CHelper's time zone,
        // and recomputed on every tick.
        float progressPres = TimeProgressUtils.getDuration(mySchdule.getStart(), mySchdule.getEnd(), cHelper.getTimeZoneTime());
        donutProgressRemaining.setProgress(progressPres);
        donutProgressRemaining.setStartingDegree(270);

        // Ticks every 30000 ms and reruns the same calculation so the ring follows the clock.
        timer = new CountDownTimer(totalSeconds * 1000, 30000) {
            @Override
            public void onTick(long millisUntilFinished) {
                float progressPres = TimeProgressUtils.getDuration(mySchdule.getStart(), mySchdule.getEnd(), cHelper.getTimeZoneTime());
                donutProgressRemaining.setProgress(progressPres);
                donutProgressRemaining.setStartingDegree(270);

            }

            @Override
            public void onFinish() {
                stopCoundownTimer();
            }
        };

        timer.start();
        Log.d("Instructor", mySchdule.getInstructor());
        Gson gson = new Gson();
        // Strips brackets and double quotes from the instructor text, so ["A","B"] becomes A,B,
        // then appends Today with the raw start and duration strings.
        trainerName.setText(mySchdule.getInstructor().replace("[", "").replace("]", "").replace("\"", "") + " Today " + mySchdule.getStart() + " " + mySchdule.getDuration());


        // Tapping the card opens the details screen with the original argument JSON and fixed
        // fromAdapter and paymentURL extras.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moveToSessionDetails = new Intent(getActivity(), ScheduleDetailsActivity.class);
                moveToSessionDetails.putExtra("mySchedule", getArguments().getString(ARG_SCHEDULE_DATA));
                moveToSessionDetails.putExtra("fromAdapter", "fromMyScheduleAdapter");
                moveToSessionDetails.putExtra("paymentURL", "No Urls");
                getActivity().startActivity(moveToSessionDetails);
            }
        });
    }

    /**
     * Stops this view's timer; onActivityCreated starts a new one each time the view comes back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopCoundownTimer();
    }

    /**
     * Expects at least three space-separated tokens and shows the second and third; for example, X
     * 10:30 AM shows 10:30 and AM. Fewer tokens throw ArrayIndexOutOfBoundsException.
     */
    private void setStartingTime(String time) {
        String[] separated = time.split(" ");
        startAtTime.setText(separated[1]);
        startAtTimeZone.setText(separated[2]);
    }

    /**
     * Expects at least two tokens and upper-cases the second; for example, 45 min shows 45 and
     * MIN.
     */
    private void setDurationTime(String time) {
        String[] separated = time.split(" ");
        durationAtTime.setText(separated[0]);
        durationAtTimeZone.setText(separated[1].toUpperCase());
    }


    /**
     * Formats the current time in CHelper's time zone as yyyy-MM-dd hh:mm aa in the US locale, so
     * 14:05 appears as 02:05 PM in the time part. It returns null if formatting throws.
     */
    public String getServerTime() {
        String mParsedDate = null;
        try {
            Date myDate = cHelper.getTimeZoneTime();
            SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
            mParsedDate = mdformat.format(myDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mParsedDate;
    }


    /**
     * Cancels the timer; if timer is still null because onActivityCreated has not run, the
     * NullPointerException is caught and printed.
     */
    public void stopCoundownTimer() {
        try {
            timer.cancel();
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
