package com.solvilin.client.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Details of one session: started from the schedule, class, workshop and request-booking screens
 * with the extras "mySchedule"/"package", "fromAdapter" and "paymentURL".
 */
public class ScheduleDetailsActivity extends AppCompatActivity {
}
