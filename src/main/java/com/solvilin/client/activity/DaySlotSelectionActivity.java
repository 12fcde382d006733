/*
 * Lets the user pick a day on a month calendar and then a time slot for a booking. onCreate reads
 * the session type and instructor from the intent, sets up the calendar, and fetches slots for the
 * current date from cHelper.getTimeZoneTime(). Each accepted day click fetches again. The returned
 * slots are filtered by validateTime so only times after now are listed by SlotAdapter. Tapping a
 * slot posts a step-one session request and, on success, opens ScheduleDetailsActivity with the
 * result. Both network calls share one progress dialog, which is shown before each request and
 * dismissed at the end of its callback.
 */
package com.solvilin.client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.PojoClasses.DaySlotBO;
import com.solvilin.client.PojoClasses.InstructorsBO;
import com.solvilin.client.PojoClasses.RequestSessionStep1BO;
import com.solvilin.client.PojoClasses.SessionTypeBO;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.UserModel;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;

public class DaySlotSelectionActivity extends FragmentActivity {
    /**
     * Intent extra keys read in onCreate. EXTRA_PACKAGE must hold a SessionTypeBO and
     * EXTRA_PACKAGE1 an InstructorsBO, because both are cast there and then used to build the
     * request that onCreate sends straight away.
     */
    public static final String EXTRA_PAGE_HEADER = "page_header";
    public static final String EXTRA_PACKAGE = "package";
    public static final String EXTRA_PACKAGE1 = "package1";


    private CompactCalendarView mCalendarView;

    private RecyclerView mReCycVwSlots;

    private CHelper cHelper;
    private ProgressDialog mProgressDialog;
    private SharedPreferences sharedPreferences;
    private SessionTypeBO mSessionTypeBO;
    private InstructorsBO mInstructorsBO;
    /**
     * The day whose slots are listed. It starts as the current zone time and is replaced only by
     * an accepted day click. Slot taps format it as yyyy-MM-dd for the booking request, so the
     * request uses this calendar day rather than any date carried by the slot.
     */
    private Date mSelectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_slot_selection);
        cHelper = new CHelper(DaySlotSelectionActivity.this);
        cHelper.setStartAnimation(this);
        setActionbarFile();
        // Must be read before setUpCalendar runs, since the calendar takes its time zone from the
        // "app_time_zone" entry of these preferences.
        sharedPreferences = getSharedPreferences("com.solvilin.client.app", MODE_PRIVATE);
        mCalendarView = (CompactCalendarView) findViewById(R.id.calendarView);
        mReCycVwSlots = (RecyclerView) findViewById(R.id.reCycVw_daySlotSelection_time_list);
        if (getIntent().getExtras() != null) {
            ((TextView) findViewById(R.id.txt_daySlotSelection_page_header)).setText(
                    getIntent().getExtras().getString(EXTRA_PAGE_HEADER, "")
            );
            // Both objects stay null when the intent has no extras, and fetchSlotDetails below
            // reads from each of them.
            mSessionTypeBO = (SessionTypeBO) getIntent().getExtras().get(EXTRA_PACKAGE);
            mInstructorsBO = (InstructorsBO) getIntent().getExtras().get(EXTRA_PACKAGE1);


        }
        setFontAwesome((TextView) findViewById(R.id.txt_daySlotSelection_back_menu));
        setUpCalendar();
        ((TextView) findViewById(R.id.txt_daySlotSelection_year)).setText(new SimpleDateFormat("yyyy").format(cHelper.getTimeZoneTime()));
        ((TextView) findViewById(R.id.txt_daySlotSelection_month)).setText(new SimpleDateFormat("MMMM").format(cHelper.getTimeZoneTime()));
        mSelectedDate = cHelper.getTimeZoneTime();
        // Initial load for today, so slots are listed before the user touches the calendar.
        fetchSlotDetails(mSessionTypeBO, new SimpleDateFormat("yyyy-MM-dd").format(mSelectedDate));
        ((TextView) findViewById(R.id.txt_daySlotSelection_back_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.txt_no_data)).setVisibility(View.GONE);
    }

    /**
     * Configures a Monday-first calendar with three-letter English day names, in the time zone id
     * stored under "app_time_zone". TimeZone.getTimeZone falls back to GMT for an id it does not
     * recognize.
     */
    private void setUpCalendar() {
        mCalendarView.setDayColumnNames(new String[]{"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"});
        mCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
        mCalendarView.setUseThreeLetterAbbreviation(true);
        mCalendarView.setLocale(TimeZone.getTimeZone(sharedPreferences.getString("app_time_zone", "")), Locale.ENGLISH);
        CompactCalendarView.CompactCalendarViewListener compactCalendarViewListener = new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Both calendars have their hour, minute and second fields zeroed before they are
                // compared. Past days are rejected, while today and later days trigger a slot
                // fetch.
                Calendar currentDayCalendar = Calendar.getInstance();
                currentDayCalendar.setTime(cHelper.getTimeZoneTime());
                currentDayCalendar.set(Calendar.HOUR, 0);
                currentDayCalendar.set(Calendar.MINUTE, 0);
                currentDayCalendar.set(Calendar.SECOND, 0);
                Calendar selectedDayCalendar = Calendar.getInstance();
                selectedDayCalendar.setTime(dateClicked);
                selectedDayCalendar.set(Calendar.HOUR, 0);
                selectedDayCalendar.set(Calendar.MINUTE, 0);
                selectedDayCalendar.set(Calendar.SECOND, 0);
                // Today is matched by year and day of year, so a click on today is accepted
                // whatever its time of day. For example, if today is day 100 of the year, a click
                // on day 100 or 101 fetches slots, and a click on day 99 shows the toast.
                Boolean isSameDay = currentDayCalendar.get(Calendar.YEAR) == selectedDayCalendar.get(Calendar.YEAR) && currentDayCalendar.get(Calendar.DAY_OF_YEAR) == selectedDayCalendar.get(Calendar.DAY_OF_YEAR);
                if (selectedDayCalendar.after(currentDayCalendar) || isSameDay) {
                    mSelectedDate = dateClicked;
                    Log.d("mSelectedDate", new SimpleDateFormat("yyyy-MM-dd").format(mSelectedDate));
                    fetchSlotDetails(mSessionTypeBO, new SimpleDateFormat("yyyy-MM-dd").format(mSelectedDate));
                } else {
                    Toast.makeText(DaySlotSelectionActivity.this, "You can't book prior than today", Toast.LENGTH_LONG).show();
                    // The listener is detached while the calendar jumps back to today, so any
                    // callback raised by that reset is not delivered. mSelectedDate and the listed
                    // slots are left as they were.
                    mCalendarView.setListener(null);
                    mCalendarView.setCurrentDate(cHelper.getTimeZoneTime());
                    mCalendarView.setListener(this);
                }
            }

            // Month scrolling only updates the year and month labels; no slots are fetched until a
            // day is clicked.
            @Override
            public void onMonthScroll(Date date) {
                ((TextView) findViewById(R.id.txt_daySlotSelection_year)).setText(new SimpleDateFormat("yyyy").format(date));
                ((TextView) findViewById(R.id.txt_daySlotSelection_month)).setText(new SimpleDateFormat("MMMM").format(date));
            }
        };
        mCalendarView.setListener(compactCalendarViewListener);
    }

    //    Action bar Background
    public void setActionbarFile() {
        CustomAppSharedPreference customAppSharedPreference = new CustomAppSharedPreference(this);
        File fileTopActionBar = new File(customAppSharedPreference.getFilePathTodaySessionBg());
        if (fileTopActionBar != null && fileTopActionBar.exists()) {
            RelativeLayout backgroundLayout = (RelativeLayout) findViewById(R.id.bg);
            Bitmap bitmap = BitmapFactory.decodeFile(fileTopActionBar.getAbsolutePath());
            BitmapDrawable background = new BitmapDrawable(bitmap);
            backgroundLayout.setBackgroundDrawable(background);
        }
    }

    /**
     * Static so the static SlotViewHolder can also call it for its arrow icon.
     */
    private static void setFontAwesome(TextView textView) {
        Typeface iconFont = FontManager.getTypeface(textView.getContext(), "FontAwesome/font_a.ttf");
        FontManager.markAsIconContainer(textView, iconFont);
    }

    /**
     * Each call builds a new vertical layout manager and adapter, replacing whatever list the
     * previous day showed, and hides the no-data text.
     */
    private void populateSlot(ArrayList<DaySlotBO> slotList) {
        ((TextView) findViewById(R.id.txt_no_data)).setVisibility(View.GONE);
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mReCycVwSlots.setLayoutManager(mLayoutManager);
        mReCycVwSlots.setAdapter(new SlotAdapter(slotList));
    }

    /**
     * Posts the client, trainer, date, template and instructor ids as form fields along with the
     * basic-auth and header values. A request exception is only printed, so the previous list
     * stays on screen. A non-success HTTP code or a false "success" flag shows a toast.
     */
    private void fetchSlotDetails(SessionTypeBO sessionTypeBO, final String date) {
        showDialog();
        UserSavedPreferences userSavedPreferences = new UserSavedPreferences(DaySlotSelectionActivity.this);
        UserModel userModel = userSavedPreferences.getUserData();
        BussinessList bussinessList = userSavedPreferences.getTrainerData();
        Ion.with(DaySlotSelectionActivity.this)
                .load(WebServicesUrlHelper.POST_DAY_SLOT)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("client_id", userModel.getCustomer_id())
                .setBodyParameter("trainer_id", bussinessList.getBiztrainer_id())
                .setBodyParameter("booking_date", date)
                .setBodyParameter("tplid", sessionTypeBO.getTemplate_id())
                .setBodyParameter("instructor_id", mInstructorsBO.getId())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        if (e != null) {
                            e.printStackTrace();

                        } else if (result != null) {
                            // Slots are parsed only when the HTTP code equals
                            // Constants.CONNECTION_SUCCESS and the JSON "success" field is true.
                            if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                if (result.getResult().get("success").getAsBoolean()) {
                                    try {
                                        final Gson gson = new Gson();
                                        Log.d("SlotAdapter", gson.toJson(result));
                                        ArrayList<DaySlotBO> daySlotList = new ArrayList<>();
                                        // The Gson "data" element is written back to text and
                                        // re-read as an org.json JSONArray. Each element's text is
                                        // then mapped to a DaySlotBO with Gson.
                                        JSONArray daySlotJsonAry = new JSONArray(gson.toJson(result.getResult().get("data")));
                                        DaySlotBO daySlotBO;
                                        for (int i = 0; i < daySlotJsonAry.length(); i++) {
                                            daySlotBO = gson.fromJson(daySlotJsonAry.getJSONObject(i).toString(), DaySlotBO.class);
                                            // Slots at or before the current zone time are
                                            // dropped. The element is then parsed a second time
                                            // for the object that is added to the list.
                                            if (validateTime(daySlotBO.getAvl_bookingSlot_date(), daySlotBO.getAvl_bookingSlot_time())) {
                                                daySlotList.add(gson.fromJson(daySlotJsonAry.getJSONObject(i).toString(), DaySlotBO.class));
                                            }
                                        }
                                        // When every slot is filtered out or none came back, the
                                        // no-data text is shown and an empty adapter clears the
                                        // previous day's rows.
                                        if (daySlotList.size() > 0) {
                                            populateSlot(daySlotList);
                                        } else {
                                            ((TextView) findViewById(R.id.txt_no_data)).setVisibility(View.VISIBLE);
                                            mReCycVwSlots.setAdapter(new SlotAdapter(new ArrayList<DaySlotBO>()));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        Toast.makeText(DaySlotSelectionActivity.this, "Unable fetch slot details data!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(DaySlotSelectionActivity.this, "Unable fetch slot details data!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(DaySlotSelectionActivity.this, "Unable fetch slot details data!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reached on every path, including a request exception, so the dialog
                        // never stays up after a response.
                        dismissDialog();
                    }
                });
    }

    /**
     * Returns true only when the slot lies after the current time in the app's time zone, the
     * zone of the slot times (cHelper.getTimeZoneTime(), as the calendar uses). dateStr is read as
     * day/month/year split on "/", and timeStr as 24-hour hour:minute split on ":". A malformed
     * value throws, and the caller's catch then drops the whole list.
     */
    private boolean validateTime(String dateStr, String timeStr) {
        Date dateNow = cHelper.getTimeZoneTime();
        // The calendar starts from the device's current instant, and every date and time field
        // that matters is then overwritten. For example, dateStr "05/03/2030" and timeStr "14:30"
        // give day 5, month index 2 (March), year 2030, and 14:30:00.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(dateStr.split("/")[0]));
        calendar.set(GregorianCalendar.MONTH, Integer.parseInt(dateStr.split("/")[1]) - 1);
        calendar.set(GregorianCalendar.YEAR, Integer.parseInt(dateStr.split("/")[2]));
        calendar.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(timeStr.split(":")[0]));
        calendar.set(GregorianCalendar.MINUTE, Integer.parseInt(timeStr.split(":")[1]));
        calendar.set(GregorianCalendar.SECOND, 0);
        Date slotDate = calendar.getTime();
        return slotDate.after(dateNow);
    }

    /**
     * Holds the filtered slot list for the chosen day. Each row shows one slot time, and tapping a
     * row starts the step-one request for that slot.
     */
    private class SlotAdapter extends RecyclerView.Adapter<SlotViewHolder> {
        private ArrayList<DaySlotBO> daySlotList;

        public SlotAdapter(ArrayList<DaySlotBO> daySlotList) {
            this.daySlotList = daySlotList;
        }

        @Override
        public SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SlotViewHolder(getLayoutInflater().inflate(R.layout.list_row_single_text, parent, false));
        }

        @Override
        public void onBindViewHolder(SlotViewHolder holder, final int position) {
            try {
                // The slot date and time are joined and parsed as "dd/MM/yyyy HH:mm", then shown
                // in 12-hour form. For example, "05/03/2030 14:30" displays as "02:30 PM". If
                // parsing fails, the row keeps its earlier text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
                holder.txtName.setText(new SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(
                        simpleDateFormat.parse(daySlotList.get(position).getAvl_bookingSlot_date() + " " + daySlotList.get(position).getAvl_bookingSlot_time())));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Date dateNow = new Date(System.currentTimeMillis());
            // The request sends the slot's raw time string together with mSelectedDate as read at
            // tap time.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchRequestSessionStep1(mSessionTypeBO, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(mSelectedDate), daySlotList.get(position).getAvl_bookingSlot_time());
                }
            });
        }

        @Override
        public int getItemCount() {
            return daySlotList.size();
        }
    }

    /**
     * Caches the row view, for attaching the click listener, and its text field, so binding does
     * not look them up again.
     */
    private static class SlotViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView txtName;

        private SlotViewHolder(View view) {
            super(view);
            this.view = view;
            txtName = ((TextView) view.findViewById(R.id.txt_name));
            setFontAwesome((TextView) view.findViewById(R.id.txt_arrow));
        }
    }

    /**
     * Posts the client, trainer, date, template id and booking time. On success it maps "data" to
     * RequestSessionStep1BO and opens ScheduleDetailsActivity. A null mapping or any parsing error
     * shows a toast instead of navigating.
     */
    private void fetchRequestSessionStep1(SessionTypeBO sessionTypeBO, final String date, final String time) {
        showDialog();
        UserSavedPreferences userSavedPreferences = new UserSavedPreferences(DaySlotSelectionActivity.this);
        UserModel userModel = userSavedPreferences.getUserData();
        BussinessList bussinessList = userSavedPreferences.getTrainerData();
        Ion.with(DaySlotSelectionActivity.this)
                .load(WebServicesUrlHelper.POST_REQUEST_SESSION_STEP1)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter("client_id", userModel.getCustomer_id())
                .setBodyParameter("trainer_id", bussinessList.getBiztrainer_id())
                .setBodyParameter("booking_date", date)
                .setBodyParameter("tplid", sessionTypeBO.getTemplate_id())
                .setBodyParameter("booking_time", time)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        if (e != null) {
                            e.printStackTrace();

                        } else if (result != null) {
                            if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                if (result.getResult().get("success").getAsBoolean()) {
                                    try {
                                        Gson gson = new Gson();
                                        RequestSessionStep1BO requestSessionStep1BO = gson.fromJson(result.getResult().get("data"), RequestSessionStep1BO.class);
                                        if (requestSessionStep1BO != null) {
                                            Intent intent = new Intent(DaySlotSelectionActivity.this, ScheduleDetailsActivity.class);
                                            // The time that was sent is stored on the object
                                            // before it is passed on as the "package" extra.
                                            requestSessionStep1BO.setBooking_time(time);
                                            intent.putExtra("package", requestSessionStep1BO);
                                            intent.putExtra("package1", mInstructorsBO);
                                            intent.putExtra("package2", mSessionTypeBO.getTitle());
                                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                            // The 24-hour slot time is converted to 12-hour text
                                            // for the "package3" extra. For example, "09:15"
                                            // becomes "09:15 AM". A parse failure falls to the
                                            // catch, and the next screen is not opened.
                                            String formattedTime = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(sdf.parse(time));
                                            intent.putExtra("package3", formattedTime);
                                            intent.putExtra("fromAdapter", "RequestSession");
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(DaySlotSelectionActivity.this, "Required data unavailable!", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        Toast.makeText(DaySlotSelectionActivity.this, "Unable fetch request session details data!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(DaySlotSelectionActivity.this, "Unable fetch request session details data!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(DaySlotSelectionActivity.this, "Unable fetch request session details data!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        dismissDialog();
                    }
                });
    }

    /**
     * A single dialog is created lazily and reused. The last two arguments make it
     * non-indeterminate and not cancelable, so it stays until a callback dismisses it.
     */
    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(DaySlotSelectionActivity.this, null, "Loading...", false, false);
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * The dialog object is kept after dismissal so showDialog can show it again. If two requests
     * overlap, the first callback to finish hides it.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the super call, pairing with the setStartAnimation call made in onCreate.
        cHelper.setStopAnimation(this);


    }
}
