/*
 * Shows a refreshable list of current and upcoming classes, grouped under date headers, and lets
 * the user narrow it by a date range, an instructor and a location through a dialog. onCreateView
 * fetches the list with Ion, and parseClassListJson turns the response into header and class rows
 * and collects the locations. It then builds the adapter and fetches the instructor names for the
 * filter spinners. Filtering runs on an AsyncTask over the loaded rows, and clearing it shows the
 * saved unfiltered list again. A broadcast, pull to refresh or the Retry button reloads
 * everything, and a notification locator passed in the arguments can open one class's details
 * after the first load.
 */
package com.solvilin.client.Fragment;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Adapters.AClassesListAdapter;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.OneSignal.MyNotificationScreenLocator;
import com.solvilin.client.PojoClasses.MySchdule;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.MClassesLists;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.activity.ScheduleDetailsActivity;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassesListFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the notification locator JSON that
     * initializeObject reads back.
     */
    private static final String ARG_SCREEN_DIRECTION = "screen_direction";
    private RecyclerView reCyClassList;
    private AClassesListAdapter aClassesListAdapter;
    /**
     * Rows in display order. Each date header row (null event id) is followed by that date's
     * classes. Refresh paths replace it with a new list before refetching.
     */
    private List<MClassesLists.DataBeanBean> dataBeanBeanList = new ArrayList<>();
    /**
     * Set in parseClassListJson to the same list object as dataBeanBeanList, not a copy.
     * ClearFilterAsy shows it again.
     */
    private List<MClassesLists.DataBeanBean> dataBeanBeanListOri = new ArrayList<>();
    /**
     * Header row built for each date key while parsing.
     */
    private MClassesLists.DataBeanBean dataBeanBean;
    private ArrayList<MySchdule> instructorsLiat;
    /**
     * Helper
     */
    private CHelper cHelper;

    /**
     * Custom TexView FontAwesome
     */
    TextView txtCustomActionBarIcon;
    TextView txtCustomActionBarClearFilter;
    CustomButton btnRefresh;


    /**
     * SwipeRefreshLayout
     */
    private SwipeRefreshLayout swipeRefreshLayoutClassList;
    /**
     * Relative layout
     */
    private RelativeLayout reProgressBar;
    private RelativeLayout reEmptyAlert;
    private RelativeLayout reDialogProgressBar;

    private RelativeLayout reDialogFilterClose;

    /**
     * Error layout
     */
    LinearLayout layoutError;

    /**
     * Alert dialog
     */
    private AlertDialog dialogFilter;

    /**
     * Custom TextView
     */
    private CustomTextView txtEmptyAlert;
    CustomTextView txtErrorMsg;

    private CustomTextView txtDialogFromDate;
    private CustomTextView txtDialogToDate;
    private CustomTextView txtDialogFontADate;
    private CustomTextView txtDialogFontASelectLocation;
    private CustomTextView txtDialogFontAGps;
    private CustomTextView txtDialogFontAInstructor;


    /**
     * Button
     */
    private Button btnDialogApply;

    /**
     * Spinner
     */
    private Spinner spDialogInstructor;
    private Spinner spDialogLocation;
    /**
     * Chosen instructor and location. An empty string means no choice and makes the match checks
     * pass every class.
     */
    private String instructorS = "";
    private String locationS = "";
    /**
     * Spinner entries. Index 0 holds a placeholder prompt, which is why the selection listeners
     * treat position 0 as no choice.
     */
    private ArrayList<String> alInstructor = new ArrayList<>();
    private ArrayList<String> alLocation = new ArrayList<>();

     /**
      * Count of consecutive date headers that passed filterClassList. It drives the removal of
      * headers that got no classes under them.
      */
     private int findEmptyHeaderT = 0;
    /**
     * Set while parsing one date key when at least one of its classes is current or future. If no
     * class sets it, that key's header is removed.
     */
    private boolean futureDateStatus = false;
    /**
     * Parsed from the fragment arguments. It is non-null only until the first setRecyclerView call
     * uses it.
     */
    MyNotificationScreenLocator myNotificationScreenLocator;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Arguments
     * go through newInstance instead.
     */
    public ClassesListFragment() {
    }

    /**
     * Wraps the screen locator JSON (or null) in the arguments bundle. initializeObject calls
     * getArguments() without a null check, so creating the fragment this way keeps that call from
     * failing.
     */
    public static ClassesListFragment newInstance(String screenData) {
        ClassesListFragment fragment = new ClassesListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCREEN_DIRECTION, screenData);
        fragment.setArguments(args);
        return fragment;
    }


     View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initializeObject must run before fontAwesome and onClickL, because both use the views
        // and the helper it assigns.
        rootView = inflater.inflate(R.layout.fragment_classes_list, container, false);
        /**
         * Initialize object
         */
        initializeObject(rootView);
        // Font Awesome
        fontAwesome();
        // on click listener
        onClickL();
        /**
         * User preferences
         */
        new UserSavedPreferences(getActivity());

        // Without a connection no request is made, and the error layout shows with its Retry
        // button.
        if (cHelper.isConnectingToInternet()) {
            hideEmptyAlert();
            new Thread() {
                @Override
                public void run() {
                    getClassList();
                }
            }.start();
        } else {
            showEmptyAlert("No internet connection..!");
        }

        // Lets other screens trigger a reload by sending the "refreshClassList" action. onDestroy
        // unregisters it.
        getActivity().registerReceiver(mUpdateClassesList, new IntentFilter("refreshClassList"));
        return rootView;

    }




    /**
     * Initialize object
     *  @param view - view
     *
     */
    private void initializeObject(View view) {
        /**
         * Helper class
         */
        cHelper = new CHelper(getActivity());

        /**
         * Recycler view
         */
        reCyClassList = (RecyclerView) view.findViewById(R.id.f_cl_rcy_class_list);
        /**
         * Custom text view font awesome
         */

        txtCustomActionBarIcon = (TextView) getActivity().findViewById(R.id.customActionBarIcon);
        // The two action bar icons are looked up in the activity's layout, not in this fragment's
        // view.
        txtCustomActionBarClearFilter = (TextView) getActivity().findViewById(R.id.clearFilterIcons);
        /**
         * Relative layout
         */
        reProgressBar = (RelativeLayout) view.findViewById(R.id.f_cl_pa_lay_progress_bar);
        reEmptyAlert = (RelativeLayout) view.findViewById(R.id.f_cl_pa_lay_empty_alert);

        /**
         * Custom Text view
         */
        txtEmptyAlert = (CustomTextView) view.findViewById(R.id.f_cl_pa_lay_txt_empty_alert);

        /**
         * Error layout
         */
        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);

        /**
         * Custom text view
         */
        txtErrorMsg = (CustomTextView) view.findViewById(R.id.txtErrorMsg);

        /**
         * Custom button
         */
        btnRefresh = (CustomButton) view.findViewById(R.id.btnRefresh);


        /**
         * SwipeRefreshLayout
         */

        swipeRefreshLayoutClassList = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutClassList);
        // Pull to refresh resets the spinner lists and the rows, hides the clear filter icon and
        // refetches. The spinner is stopped in getClassList's callback or right away when offline.
        swipeRefreshLayoutClassList.setColorSchemeResources(R.color.ElectricViolet, R.color.colorPrimary, R.color.red_dark, R.color.ElectricViolet);
        swipeRefreshLayoutClassList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // New list objects are assigned here, so dataBeanBeanListOri and the current
                // adapter keep the previous rows until the new response is parsed.
                if (cHelper.isConnectingToInternet()) {
                    alInstructor = new ArrayList<>();
                    alLocation = new ArrayList<>();
                    dataBeanBeanList = new ArrayList<>();
                    hideClearFilter();
                    hideEmptyAlert();
                    getClassList();
                } else {
                    swipeRefreshLayoutClassList.setRefreshing(false);
                    showEmptyAlert("No internet connection..!");
                }
            }
        });

        /**
         * My notification screen locator
         */

        String mScreenLocator = getArguments().getString(ARG_SCREEN_DIRECTION);
        // The locator stays null when no screen data was passed, and setRecyclerView then skips
        // the auto open.
        if(mScreenLocator != null){
            Gson gson = new Gson();
            myNotificationScreenLocator = gson.fromJson(mScreenLocator, MyNotificationScreenLocator.class);

        }

    }

    /**
     * Wires the action bar filter icon, the clear filter icon and the error layout's Retry button.
     */
    private void onClickL() {

        txtCustomActionBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening is refused when nothing is loaded, since the spinners would only hold
                // placeholders.
                if (dataBeanBeanList.size() > 0) {
                    openFilterDialog(getActivity());
                } else {
                    Toast.makeText(getActivity(), "No data in list so cant open filter",
                            Toast.LENGTH_SHORT).show();

                }

            }
        });
        // Clearing does not refetch. It redisplays the rows saved as dataBeanBeanListOri.
        txtCustomActionBarClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClearFilterAsy().execute();
            }
        });

        // Same reset and reload as pull to refresh, but it also shows the full screen progress
        // bar, because no swipe spinner is visible.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cHelper.isConnectingToInternet()) {
                    alInstructor = new ArrayList<>();
                    alLocation = new ArrayList<>();
                    dataBeanBeanList = new ArrayList<>();
                    showProgressBar();
                    hideClearFilter();
                    hideEmptyAlert();
                    getClassList();
                } else {
                    showEmptyAlert("No internet connection..!");
                }
            }
        });
    }

    /**
     * The clear filter icon starts hidden. filterAsy shows it and the reload and empty paths hide
     * it again.
     */
    private void fontAwesome() {
        txtCustomActionBarIcon.setVisibility(View.VISIBLE);
        txtCustomActionBarIcon.setText(getString(R.string.fa_cl_filter_icon));
        txtCustomActionBarClearFilter.setVisibility(View.GONE);
        txtCustomActionBarClearFilter.setText(getString(R.string.fa_cl_filter_clear_icon));
        cHelper.fontAwesomeTextView(txtCustomActionBarIcon);
        cHelper.fontAwesomeTextView(txtCustomActionBarClearFilter);
    }


    /**
     * The dialog and its views are built again on every open, so the dialog fields always point at
     * the latest dialog. The chosen instructor and location strings are not reset here.
     */
    private void openFilterDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout's root attributes are not applied against a container,
        // and the AlertDialog hosts the view instead.
        View dialogLayout = inflater.inflate(R.layout.dialog_class_list_filter, null);
        /**
         * Custom text view
         */
        txtDialogFromDate = (CustomTextView) dialogLayout.findViewById(R.id.dialog_cl_txt_from_date);
        txtDialogToDate = (CustomTextView) dialogLayout.findViewById(R.id.dialog_cl_txt_to_date);
        txtDialogFontADate = (CustomTextView) dialogLayout.findViewById(R.id.dialog_cl_txt_font_a_date);
        txtDialogFontASelectLocation = (CustomTextView) dialogLayout.findViewById(R.id.dialog_cl_txt_font_a_select_loc);
        txtDialogFontAGps = (CustomTextView) dialogLayout.findViewById(R.id.dialog_cl_txt_font_a_gps);
        spDialogLocation = (Spinner) dialogLayout.findViewById(R.id.dialog_cl_sp_select_location);
        txtDialogFontAInstructor = (CustomTextView) dialogLayout.findViewById(R.id.dialog_cl_txt_font_a_select_instructor);
        spDialogInstructor = (Spinner) dialogLayout.findViewById(R.id.dialog_cl_sp_select_instructor);

        /**
         * Button
         */
        btnDialogApply = (Button) dialogLayout.findViewById(R.id.dialog_cl_btn_apply);

        reDialogProgressBar = (RelativeLayout) dialogLayout.findViewById(R.id.f_cl_dialog_pa_lay_progress_bar);
        reDialogFilterClose = (RelativeLayout) dialogLayout.findViewById(R.id.dialog_cl_re_top_empty);
        /**
         * Font awesome
         */
        cHelper.fontAwesomeTextView(txtDialogFontADate);
        cHelper.fontAwesomeTextView(txtDialogFontASelectLocation);
        cHelper.fontAwesomeTextView(txtDialogFontAGps);
        cHelper.fontAwesomeTextView(txtDialogFontAInstructor);

        /**
         * Spinner
         */
        spForAll(getActivity(), alInstructor, spDialogInstructor);
        // The spinners are filled from the current lists. Instructors come from getInstructorsList
        // and locations from the parsed classes.
        spForAll(getActivity(), alLocation, spDialogLocation);

        /**
         * Custom Alert Dialog
         */
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Dialog);
        // A transparent window background and no title let the custom layout set the whole dialog
        // look.
        builder.setView(dialogLayout);
        dialogFilter = builder.create();
        dialogFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFilter.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        /**
         * Dialog filter on click listeners
         */
        openFilterDialogClickLis();

        dialogFilter.show();
    }
    /**
     * Dialog filter  on click listeners
     */
    private void openFilterDialogClickLis() {
        // Tapping the empty area at the top of the layout closes the dialog without filtering.
        reDialogFilterClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFilter.dismiss();
            }
        });
        txtDialogFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialog(txtDialogFromDate);
            }
        });
        txtDialogToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialog(txtDialogToDate);
            }
        });
        spDialogInstructor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so it clears the instructor choice instead of
                // matching on the prompt text.
                if (position != 0) {
                    instructorS = alInstructor.get(position);
                } else {
                    instructorS = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spDialogLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Location entries were lowercased when collected, so the stored choice is
                // lowercase.
                if (position != 0) {
                    locationS = alLocation.get(position);
                } else {
                    locationS = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnDialogApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be reset here. A count left over from the last filter run would make
                // filterClassList drop entries it should keep.
                findEmptyHeaderT = 0;
                // The checks run left to right and stop at the first failure, so only one toast
                // shows. The task starts only when the date pair is valid and at least one filter
                // value is set.
                if (validateFromAndToDate() && validateToDate() && !isContainFilterValue()) {
                    new filterAsy().execute();
                }
            }
        });

    }


    /**
     * The rule for a valid pair is left to CHelper.validateToDate, which gets both date strings as
     * shown in the dialog.
     */
    private boolean validateToDate() {
        boolean isValid;
        isValid = cHelper.validateToDate(txtDialogFromDate.getText().toString(),
                txtDialogToDate.getText().toString());
        if (!isValid) {
            Toast.makeText(getActivity(),
                    "Please select correct TO date",
                    Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }


    /**
     * Accepts both dates empty or both dates set. A single date fails, because a range needs both
     * ends.
     */
    private boolean validateFromAndToDate() {
        boolean isValid = true;
        // The text is trimmed, so whitespace alone counts as empty.
        if (getTextViewLength(txtDialogFromDate) == 0 && getTextViewLength(txtDialogToDate) == 0) {
            isValid = true;
        } else if (getTextViewLength(txtDialogFromDate) != 0 && getTextViewLength(txtDialogToDate) != 0) {
            isValid = true;
        } else {
            isValid = false;
        }
        if (!isValid) {
            Toast.makeText(getActivity(),
                    "Please select FROM and TO date",
                    Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }


    /**
     * Builds a new list and leaves dataBeanBeanList unchanged. A row is kept when its date is in
     * range and its instructor and location match. Header rows have no instructor or location, so
     * they pass on date alone.
     */
    private List<MClassesLists.DataBeanBean> filterClassList() {
        List<MClassesLists.DataBeanBean> dataBeanBeanListFilter = new ArrayList<>();
        // Trace with rows H1 c1 H2 c2 where c1 fails. H1 is added (count 1). H2 makes the count 2,
        // removes H1 and is added. c2 resets the count to 0. The result is H2 c2.
        for (MClassesLists.DataBeanBean dataBeanBeanV : dataBeanBeanList) {
            // With both date fields empty, the range test is left to
            // CHelper.findDateFromBetweenDates with empty strings.
            if (cHelper.findDateFromBetweenDates(txtDialogFromDate.getText().toString(),
                    txtDialogToDate.getText().toString(), dataBeanBeanV.getEvent_date())
                    && instructorCheckFromAL(instructorS, dataBeanBeanV.getInstructor())
                    && locationCheckFromAL(locationS, dataBeanBeanV.getEvent_location())
                    ) {
                // Date headers have no event id; drop a header that got no classes under it
                if(dataBeanBeanV.getEvent_id() == null){
                    findEmptyHeaderT++;
                } else {
                    findEmptyHeaderT = 0;
                }

                // A second header in a row means the previous added row is a header with no
                // classes, so it is removed before this header is added.
                if(findEmptyHeaderT >= 2){
                    dataBeanBeanListFilter.remove(dataBeanBeanListFilter.size() - 1);
                }
                dataBeanBeanListFilter.add(dataBeanBeanV);
            }
        }
        // A count of one or more after the loop means the last row added is a header with nothing
        // after it.
        if (findEmptyHeaderT >= 1) {
            dataBeanBeanListFilter.remove(dataBeanBeanListFilter.size() - 1);
        }

        // A result of a single row is emptied, so the adapter gets an empty list and the empty
        // message shows.
        if (dataBeanBeanListFilter.size() == 1) {
            dataBeanBeanListFilter.remove(0);
        } else if (dataBeanBeanListFilter.size() == 0) {

        }
        return dataBeanBeanListFilter;
    }

    /**
     * Builds a fresh adapter over the given list on every load. An empty list shows "No content"
     * and hides the clear filter icon, since there is nothing to filter.
     */
    private void setRecyclerView(List<MClassesLists.DataBeanBean> dataBeanList) {
        aClassesListAdapter = new AClassesListAdapter(getActivity(), dataBeanList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        reCyClassList.setLayoutManager(mLayoutManager);
        reCyClassList.setItemAnimator(new DefaultItemAnimator());
        reCyClassList.setAdapter(aClassesListAdapter);
        if (dataBeanList.size() == 0) {
            showEmptyAlert("No content");
            hideClearFilter();
        } else {
            hideEmptyAlert();
        }
        /**
         * My notification locator
         */
        if(this.myNotificationScreenLocator != null){
            // When opened from a notification, the first class whose title equals the help string
            // and whose event id equals the detail id has its details screen opened. Headers are
            // skipped because their event id is null. The locator is cleared, so a later load
            // never opens the details again.
            String detaildId = myNotificationScreenLocator.getDetail_id();
            String helper = myNotificationScreenLocator.getHelpstring();
            // Cleared before the search, so even when no row matches, later reloads do not search
            // again.
            myNotificationScreenLocator = null;
            for (int i = 0; i < dataBeanList.size(); i++) {

                if (dataBeanList.get(i).getEvent_id() != null) {
                    if (dataBeanList.get(i).getTitleS().equals(helper)
                            && dataBeanList.get(i).getEvent_id().equals(detaildId)
                            ) {
                        Intent moveToSessionDetails = new Intent(getActivity(), ScheduleDetailsActivity.class);
                        // The details screen gets the row as JSON plus the payment endpoint for
                        // classes and workshops.
                        moveToSessionDetails.putExtra("mySchedule", JsonParser.toJSONString(dataBeanList.get(i)));
                        moveToSessionDetails.putExtra("fromAdapter", "fromClassesListAdapter");
                        moveToSessionDetails.putExtra("paymentURL", WebServicesUrlHelper.POST_PAYMENT_CLASSES_AND_WORKSHOPS);
                        getActivity().startActivity(moveToSessionDetails);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same display step as setRecyclerView without the notification lookup. Filtering or clearing
     * a filter therefore never opens a details screen.
     */
    private void setRecyclerViewUsingFilterOnly(List<MClassesLists.DataBeanBean> dataBeanList) {
        aClassesListAdapter = new AClassesListAdapter(getActivity(), dataBeanList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        reCyClassList.setLayoutManager(mLayoutManager);
        reCyClassList.setItemAnimator(new DefaultItemAnimator());
        reCyClassList.setAdapter(aClassesListAdapter);
        if (dataBeanList.size() == 0) {
            showEmptyAlert("No content");
            hideClearFilter();
        } else {
            hideEmptyAlert();
        }
    }

    /**
     * Posts the trainer id and client id read from saved preferences, along with the auth headers
     * and device values. The reply comes back in the callback, which handles every outcome.
     */
    private void getClassList() {
        // Ion is bound to this fragment as its context.
        Ion.with(this)
                .load(WebServicesUrlHelper.POST_CLASS_LIST)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("trainer_id", new UserSavedPreferences(getActivity()).getTrainerData().getBiztrainer_id())
                .setBodyParameter("client_id", new UserSavedPreferences(getActivity()).getUserData().getCustomer_id())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        // Runs first on every outcome, so a pull to refresh spinner always stops
                        // when the request ends.
                        swipeRefreshLayoutClassList.setRefreshing(false);
                        // On any transport error, the error layout shows; its Retry button or a
                        // pull to refresh sends the request again.
                        if (e != null) {
                            hideProgressBar();
                            showEmptyAlert(getResources().getString(R.string.error_msg));
                            e.printStackTrace();
                        } else if (result != null) {
                            // Only a success status is parsed. A parse failure shows the generic
                            // error message.
                            if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                try {
                                    parseClassListJson(result.getResult().toString());

                                } catch (Exception e1) {
                                    hideProgressBar();
                                    showEmptyAlert(getResources().getString(R.string.error_msg));
                                }


                            } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                                // Each known non-success status hides the progress bar and lets
                                // CustomAlerts show the message for that code. Status codes
                                // outside the listed constants match no branch.
                                hideProgressBar();
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());

                            } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                                hideProgressBar();
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());

                            } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                                hideProgressBar();
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());

                            } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                                hideProgressBar();
                                CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());

                            }
                        }

                    }
                });
    }

    /**
     * Fetches instructor names for the filter spinner. parseClassListJson calls it after it has
     * cleared alInstructor and added the placeholder, so names are appended after index 0.
     */
    private void getInstructorsList() {
        Ion.with(this)
                .load(WebServicesUrlHelper.GET_INSTRUCTORS_LIST)
                .setTimeout(Constants.TIMEOUT_EXCEPTION)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("trainer_id",new UserSavedPreferences(getActivity()).getTrainerData().getBiztrainer_id())
                .setBodyParameter("request_session","0")
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        // Transport errors and a null result are ignored here, and the spinner
                        // keeps only what it already has.
                        if (e == null) {
                            if (result != null) {
                                if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                    new Gson();

                                    try {
                                        // Reads data[i].name for each element. If an element
                                        // fails, names added before it stay in the list and the
                                        // rest are skipped.
                                        for(int i=0; i< result.getResult().get("data").getAsJsonArray().size(); i++){
                                            alInstructor.add(result.getResult().get("data").getAsJsonArray().get(i).getAsJsonObject().get("name").getAsString());
                                        }
                                    }catch (Exception eX){
                                        eX.printStackTrace();
                                    }


                                } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {

                                    hideProgressBar();
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());

                                } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {

                                    hideProgressBar();
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());

                                } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {

                                    hideProgressBar();
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());

                                } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {

                                    hideProgressBar();
                                    CustomAlerts.requestMessages(getActivity(), result.getHeaders().code());

                                }
                            }
                        }
                    }
                });
    }


    /**
     * The response's data object maps each key to an array of classes. Each key becomes a header
     * row titled with that key, followed by its current and future classes. Keys with no such
     * class get no header.
     */
    private void parseClassListJson(String clJson) {
        Log.d("ClassesList", clJson);
        /**
         * Clear old values
         * Add default values to the ArrayList
         */
        alInstructor.clear();
        // alInstructor is cleared here, while alLocation depends on the reload paths having given
        // it a new list. The first load starts from the field's initial empty list.
        alInstructor.add("Please select instructor");
        alLocation.add("Please select location");

        try {
            /**
             * ClassesList
             */
            JSONObject jsonObjectOne, jsonObjectTwo;
            // An exception anywhere in the JSON or Gson steps jumps to the catch. Rows added
            // before it stay in the list, and the display steps below still run.
            jsonObjectOne = new JSONObject(clJson);

            boolean success = jsonObjectOne.getBoolean("success");

            if (success) {

                /**
                 * ClassesList
                 */
                jsonObjectTwo = jsonObjectOne.getJSONObject("data");
                // Rows follow the key order that JSONObject.keys() returns.
                Iterator<String> iterator = jsonObjectTwo.keys();
                while (iterator.hasNext()) {
                    String jsonKeyV = iterator.next();
                    JSONArray jsonArrayOne = jsonObjectTwo.getJSONArray(jsonKeyV);

                    // Wraps the array as {"dataBean":[...]} so Gson can map it onto MClassesLists.
                    String jsonArrayString = "{\"dataBean\":" + jsonArrayOne.toString() + "}";

                    /**
                     * Empty Data Bean
                     */
                    dataBeanBean = new MClassesLists.DataBeanBean();
                    // Title status 1 marks a header, and its event date is set to the key, so date
                    // filtering treats the header like a class of that date.
                    dataBeanBean.setTitleStatus(1);
                    dataBeanBean.setTitleS(jsonKeyV);
                    dataBeanBean.setEvent_date(jsonKeyV);
                    dataBeanBeanList.add(dataBeanBean);

                    MClassesLists mClassesLists;
                    Gson gson = new Gson();
                    mClassesLists = gson.fromJson(jsonArrayString,
                            MClassesLists.class);

                    // Reset for each key, so one date's classes cannot keep another date's header.
                    futureDateStatus = false;
                    for (MClassesLists.DataBeanBean db : mClassesLists.getDataBean()) {
                        /**
                         * Only current and future classes
                         */
                        if (cHelper.checkFutureAndCurrentDate(db.getEvent_date() + " " + db.getStart())) {
                            // Each kept class takes the key as its title. The notification locator
                            // compares against this title.
                            futureDateStatus = true;
                            db.setTitleS(jsonKeyV);
                            dataBeanBeanList.add(db);
                            /**
                             * Location list
                             */
                            if (db.getEvent_location().trim().length() > 0 && !alLocation.contains(db.getEvent_location().toLowerCase())) {
                                // Locations are stored lowercased and compared lowercased, so
                                // entries differing only in case collapse into one. Blank
                                // locations are skipped.
                                alLocation.add(db.getEvent_location().toLowerCase());
                            }
                        }
                    }
                    // No class was added after the header, so the last row is that header.
                    if (!futureDateStatus) {
                        dataBeanBeanList.remove(dataBeanBeanList.size() - 1);
                    }
                }
            } else {
                // A false success flag shows the server's error string in the error layout.
                String error = jsonObjectOne.getString("error");
                showEmptyAlert(error);
            }


        } catch (Exception e) {
            e.printStackTrace();
            hideProgressBar();
            showEmptyAlert("No data from server side");
            printLogMessage("error::" + e.toString());
        }
        // Stored as the unfiltered snapshot. It is the same object as dataBeanBeanList, which the
        // broadcast receiver clears in place.
        dataBeanBeanListOri = dataBeanBeanList;
        // Runs on both the success and failure paths, so the adapter is always rebuilt with
        // whatever rows were added.
        setRecyclerView(dataBeanBeanList);

        hideProgressBar();

        // Chained here instead of run in parallel, so the instructor names land after the
        // placeholder added above.
        getInstructorsList();

    }


    /**
     * Exceptions are caught and printed, so a call that finds reProgressBar unset does not crash.
     */
    private void hideProgressBar() {
        try {
            reProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressBar() {
        reProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Messages go to the error layout, which has the Retry button. reEmptyAlert is hidden so only
     * one of the two layouts shows.
     */
    private void showEmptyAlert(String mess) {
        hideProgressBar();
        layoutError.setVisibility(View.VISIBLE);
        reEmptyAlert.setVisibility(View.GONE);
        txtErrorMsg.setText(mess);
    }

    private void hideEmptyAlert() {
        reEmptyAlert.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
    }


    /**
     * Each spinner gets the screen based drop-down width and an adapter over the given list.
     */
    private void spForAll(Context context, List<String> listValue, Spinner spinner) {
        setSpinnerWidth(spinner);
        MySpinnerAdapter adapter;
        adapter = new MySpinnerAdapter(context, R.layout.custom_spinner_item, listValue);
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Sets 16sp black text on both the closed spinner view and each drop-down row, which overrides
     * what the item layouts specify.
     */
    private static class MySpinnerAdapter extends ArrayAdapter<String> {
        private List<String> items_ = null;

        private MySpinnerAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
            this.items_ = items;
        }

        /**
         * The text is set from items_ at the same position, after the superclass has inflated or
         * reused the row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;
            view = (TextView) super.getView(position, convertView, parent);
            view.setText(items_.get(position));
            /**
             * 16sp black text
             */
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(Color.parseColor("#000000"));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view;
            view = (TextView) super.getDropDownView(position, convertView, parent);
            view.setText(items_.get(position));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(Color.parseColor("#000000"));
            return view;
        }
    }

    /**
     * The drop-down width is the screen width in pixels minus 150. On a 1080-pixel-wide screen it
     * is 930. setDropDownWidth exists from Jelly Bean on, hence the version check.
     */
    private void setSpinnerWidth(Spinner spinner) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            spinner.setDropDownWidth(width - 150);
        }
    }

   private void printLogMessage(String message) {
        Log.d("ClassesListFragment", message);
    }


    /**
     * Opens a date picker that starts on the date already in the field, or on today when the field
     * is empty, and writes the chosen date back into the field.
     */
    public void DateDialog(final TextView textView) {
        int day, month, year;
        if (textView.length() == 0) {
            // Create a Calendar which year is current year.
            Calendar cal = Calendar.getInstance();

            // Get day of month in current month.
            day = cal.get(Calendar.DAY_OF_MONTH);

            // Get month in current year.
            month = cal.get(Calendar.MONTH);


            // Get current year.
            year = cal.get(Calendar.YEAR);
        } else {
            // Expects the yyyy-MM-dd text this dialog writes. Split on "-", index 0 is the year, 1
            // the month and 2 the day.
            String dateS[] = splitDateString(textView.getText().toString());
            day = Integer.parseInt(dateS[2]);
            month = Integer.parseInt(dateS[1]);
            // DatePickerDialog months are zero-based, so a month part of 03 becomes 2.
            month = month - 1;

            year = Integer.parseInt(dateS[0]);
        }

        // Write the picked date as yyyy-MM-dd.
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Day and month are padded to two digits. Day 7 becomes "07", and zero-based month
                // 8 becomes "09".
                String dayOfMonthS = dayOfMonth + "";

                if (dayOfMonthS.length() == 1) {
                    dayOfMonthS = "0" + dayOfMonthS;
                }
                String monthOfYearS = (monthOfYear + 1) + "";

                if (monthOfYearS.length() == 1) {
                    monthOfYearS = "0" + monthOfYearS;
                }
                textView.setText(year + "-" + monthOfYearS + "-" + dayOfMonthS);
            }
        };
        // The initial date comes from the current field text or from today, as computed above.
        DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), listener, year, month, day);
        // Past dates cannot be selected
        dpDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        // The minimum date is one second before now, so today stays selectable.
        dpDialog.show();
    }

    /**
     * Length after trimming, so whitespace alone counts as empty.
     */
    private int getTextViewLength(TextView textView) {
        return textView.getText().toString().trim().length();
    }

    /**
     * A class passes when it has no instructor or when no instructor is chosen. Otherwise the
     * chosen name must equal the class's instructor with everything except letters, digits,
     * underscores and whitespace removed. For example, "x.y" is compared as "xy". The chosen name
     * is stripped the same way.
     */
    private boolean instructorCheckFromAL(String selectedInstructor, String classInstructor) {
        boolean isMatch = true;
        if (classInstructor == null) {
            isMatch = true;
        } else if (selectedInstructor.trim().toString().length() == 0) {
            isMatch = true;
        } else if (selectedInstructor.replaceAll("[^\\w\\s]", "").equals(classInstructor.replaceAll("[^\\w\\s]", ""))) {
            isMatch = true;
        } else {
            isMatch = false;
        }
        return isMatch;
    }

    /**
     * A class passes when it has no location, when no location is chosen, or when its location
     * contains the chosen one, ignoring case. For example, "gym" matches "Main Gym Hall".
     */
    private boolean locationCheckFromAL(String selectedLocation, String classLocation) {
        boolean isMatch = true;

        if (classLocation == null) {
            isMatch = true;
        } else if (selectedLocation.trim().toString().length() == 0) {
            isMatch = true;
        } else if (classLocation.toLowerCase().contains(selectedLocation.trim().toLowerCase())) {
            isMatch = true;
        } else {
            isMatch = false;
        }

        return isMatch;
    }

    /**
     * Clear Filter
     */
    private void showClearFilter() {
        txtCustomActionBarClearFilter.setVisibility(View.VISIBLE);
    }

    private void hideClearFilter() {
        txtCustomActionBarClearFilter.setVisibility(View.GONE);
    }

    /**
     * Returns true when nothing is chosen: both dates and both spinner choices are empty. The
     * apply handler proceeds only when it is false.
     */
    private boolean isContainFilterValue() {
        boolean isDateEmpty = false;
        boolean isChoiceEmpty = false;
        boolean isEmptyFilter = false;
        if (getTextViewLength(txtDialogFromDate) == 0 && getTextViewLength(txtDialogToDate) == 0) {
            isDateEmpty = true;
        } else {
            isDateEmpty = false;

        }

        if (instructorS.length() == 0 && locationS.length() == 0) {
            isChoiceEmpty = true;
        } else {
            isChoiceEmpty = false;
        }

        if (isDateEmpty && isChoiceEmpty) {
            isEmptyFilter = true;
        }

        // The toast is shown here, so callers only check the result.
        if (isEmptyFilter) {
            Toast.makeText(getActivity(),
                    "Please select any one value", Toast.LENGTH_SHORT).show();
        }
        return isEmptyFilter;
    }


    /**
     * Splits on "-", which gives year, month and day for the yyyy-MM-dd text DateDialog writes.
     */
    private String[] splitDateString(String dateS) {
        return dateS.split("-");
    }


    /**
     * Broad Class List Receiver
     */

    private BroadcastReceiver mUpdateClassesList = new BroadcastReceiver() {
        // Runs on the main thread when the "refreshClassList" broadcast arrives.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the list the adapter was built with and refetches. Before the first load
            // has finished there is no adapter to notify yet.
            dataBeanBeanList.clear();
            // A new location list lets parseClassListJson rebuild the locations without keeping
            // old entries. alInstructor is reset by the parse itself.
            alLocation = new ArrayList<>();
            showProgressBar();
            getClassList();
            if (aClassesListAdapter != null) {
                aClassesListAdapter.notifyDataSetChanged();
            }

        }
    };


    /**
     * Filter async task
     */

    private class filterAsy extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in doInBackground and read in onPostExecute, which AsyncTask runs on the main
         * thread after it.
         */
        List<MClassesLists.DataBeanBean> dataBeanBeanListFilter = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            // The dialog is dismissed before filterClassList runs. Its text views are still read in
            // the background step, so they must not be changed in between.
            dialogFilter.dismiss();
            showClearFilter();
        }

        @Override
        protected Void doInBackground(Void... params) {
            dataBeanBeanListFilter = filterClassList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            setRecyclerViewUsingFilterOnly(dataBeanBeanListFilter);
            hideProgressBar();
        }
    }

    /**
     * Restores the unfiltered rows from dataBeanBeanListOri. The background step does nothing, so
     * the task only shows the progress bar, hides the clear icon and rebuilds the list in that
     * order.
     */
    private class ClearFilterAsy extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            hideClearFilter();
            hideEmptyAlert();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dataBeanBeanListOri snapshot is displayed without its notification lookup, so
            // clearing a filter never opens a details screen.
            setRecyclerViewUsingFilterOnly(dataBeanBeanListOri);
            hideProgressBar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pairs with the registerReceiver call in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mUpdateClassesList != null) {
                getActivity().unregisterReceiver(mUpdateClassesList);
            }
        } catch (IllegalArgumentException e) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The exception is caught here so destruction still completes.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
