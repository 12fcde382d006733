/*
 * Shows the client's billing history as a list of date headings and payment rows fetched from a
 * web service. onCreate binds the views and starts a fetch at once; the refresh button and a swipe
 * gesture start it again. fetchBillingHistory posts the client and trainer ids kept by
 * UserSavedPreferences, has CHelper turn the reply's "data" into a mixed list of String dates and
 * BillingHistory items, and hands that to PackageAdapter, or fills the error panel with a message.
 * The adapter picks a heading or a payment row for each item by its runtime type and formats
 * timestamps through getDateStringToCustom.
 */
package com.solvilin.client.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.BillingHistory;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.CustomTextViewBold;
import com.solvilin.client.utility.NullUtility;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BillingHistoryActivity extends FragmentActivity {
    private CustomTextView txtErrorMsg;
    private CustomButton btnRefresh;
    /**
     * Replaced on each successful fetch; String items are headings in "yyyy-MM-dd" form and
     * BillingHistory items are payments.
     */
    private ArrayList<Object> mBillingHistories;
    /**
     * View type codes returned by getItemViewType; an item of any other type yields -1 instead.
     */
    private final int TITLE = 0;
    private final int DETAILS = 1;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout layoutError, customActionBarHistory;
    private RelativeLayout reProgressBar;
    /**
     * Supplies the connectivity check, the screen animations and the parsing of the reply.
     */
    private CHelper cHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_history);
        cHelper = new CHelper(this);
        // Started right after the layout is set; onBackPressed runs the matching setStopAnimation.
        cHelper.setStartAnimation(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        reProgressBar = findViewById(R.id.f_cl_pa_lay_progress_bar);
        layoutError = findViewById(R.id.layoutError);
        customActionBarHistory = findViewById(R.id.customActionBarHistory);
        txtErrorMsg = findViewById(R.id.txtErrorMsg);
        btnRefresh = findViewById(R.id.btnRefresh);
        mRecyclerView =findViewById(R.id.reCycVw_billing_history);

        setFontAwesome(findViewById(R.id.txt_billing_details_back_menu));
        ((TextView) findViewById(R.id.txt_billing_details_back_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The first load uses the normal flag, so the full progress overlay shows until the reply
        // arrives.
        fetchBillingHistory(Constants.NETWORK_REQUEST_NORMAL);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchBillingHistory(Constants.NETWORK_REQUEST_NORMAL);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe passes the refresh flag, which skips the overlay, since the swipe layout
                // already shows its own spinner.
                fetchBillingHistory(Constants.NETWORK_REQUEST_REFRESH);
            }
        });

        // Implement Color Scheme
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setActionbarFile();
    }


    private static void setFontAwesome (TextView textView) {
        Typeface font = FontManager.getTypeface(textView.getContext(), "FontAwesome/font_a.ttf");
        FontManager.markAsIconContainer(textView, font);
    }


    /**
     * Parses mytime with currentformat and re-renders it with reqFormat, both in Locale.ENGLISH,
     * so weekday and month names and the AM/PM marker are English whatever the device locale. For
     * example, a value whose time part is 14:30:00, read with "yyyy-MM-dd HH:mm:ss" and written
     * with "hh:mm", gives "02:30". On a ParseException it returns "".
     */
    private String getDateStringToCustom(final String mytime, final String currentformat, final String reqFormat) {
        String dateS = "";


        try {
            SimpleDateFormat sdf = new SimpleDateFormat(currentformat, Locale.ENGLISH);
            Date myDate = sdf.parse(mytime);
            SimpleDateFormat requiredFormat = new SimpleDateFormat(reqFormat, Locale.ENGLISH);
            dateS = requiredFormat.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateS;
    }



    // flag 1 shows the progress bar, flag 2 is a swipe refresh
    private void fetchBillingHistory(final int flag) {
        // A new instance per request, so the ids in the body are read from the preference file at
        // the time of the call.
        UserSavedPreferences mPreferences;

        // When offline, no request is sent; the else branch stops the swipe spinner and shows the
        // no-internet message.
        if (cHelper.isConnectingToInternet()) {
            if (flag == Constants.NETWORK_REQUEST_NORMAL)
                reProgressBar.setVisibility(View.VISIBLE);

            // The body takes the customer id from the saved UserModel and the biztrainer id from
            // the saved BussinessList, so both must have been stored through UserSavedPreferences
            // before this screen loads.
            mPreferences = new UserSavedPreferences(BillingHistoryActivity.this);
            Ion.with(BillingHistoryActivity.this)
                    .load(WebServicesUrlHelper.POST_BOOKING_HISTORY)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION)
                    .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                    .setBodyParameter("client_id", mPreferences.getUserData().getCustomer_id())
                    .setBodyParameter("trainer_id", mPreferences.getTrainerData().getBiztrainer_id())
                    .asJsonObject()
                    .withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
                @Override
                public void onCompleted(Exception e, Response<JsonObject> result) {
                    // The swipe spinner is stopped first, so it ends on every outcome of the
                    // request.
                    swipeRefreshLayout.setRefreshing(false);
                    // A transport failure, including hitting the TIMEOUT_EXCEPTION limit, shows
                    // the generic error text.
                    if (e != null) {
                        showEmptyAlert(getResources().getString(R.string.error_msg));
                    } else if (result != null) {
                        // Both the HTTP status, compared with CONNECTION_SUCCESS, and the body's
                        // "success" flag must pass before "data" is parsed.
                        if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                            if (result.getResult().get("success").getAsBoolean()) {
                                try{
                                    // Parsing runs inside try, so a "data" value CHelper cannot
                                    // handle ends in the "No data found!" panel.
                                    mBillingHistories = cHelper.parseBillingHistory(result.getResult().get("data"));

                                    if (mBillingHistories.size() > 0) {
                                        // A new layout manager and adapter are set on every
                                        // non-empty result, so the list shows only the latest
                                        // reply.
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BillingHistoryActivity.this);
                                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        mRecyclerView.setLayoutManager(linearLayoutManager);
                                        mRecyclerView.setAdapter(new PackageAdapter(mBillingHistories));
                                        // The error panel is hidden only here, so after a failed
                                        // load it stays visible until a non-empty list arrives.
                                        layoutError.setVisibility(View.GONE);
                                    } else {
                                        Toast.makeText(BillingHistoryActivity.this, "Unable fetch billing history data!", Toast.LENGTH_SHORT).show();
                                        showEmptyAlert("Unable fetch billing history data!");
                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    showEmptyAlert("No data found!");
                                }

                            } else {
                                Toast.makeText(BillingHistoryActivity.this, "Unable fetch billing history data!", Toast.LENGTH_SHORT).show();
                                showEmptyAlert("Unable fetch billing history data!");
                            }
                        } else {
                            Toast.makeText(BillingHistoryActivity.this, "Unable fetch billing history data!", Toast.LENGTH_SHORT).show();
                            showEmptyAlert("Unable fetch billing history data!");
                        }
                    }
                    // Reached on every path through the callback; when both the exception and the
                    // result are null, this and the spinner stop are the only changes.
                    hideProgressBar();
                }
            });

        } else {
            swipeRefreshLayout.setRefreshing(false);
            showEmptyAlert(getResources().getString(R.string.error_msg_internet));
        }
    }


    @Override
    public void onBackPressed() {
        // The parent finishes the screen first, then the exit animation is applied.
        super.onBackPressed();
        cHelper.setStopAnimation(this);
    }

    private void hideProgressBar() {
        reProgressBar.setVisibility(View.GONE);
    }


    /**
     * Hides the overlay and shows the error panel with the message; any adapter already on the
     * list is left in place.
     */
    private void showEmptyAlert(String message) {
        hideProgressBar();
        layoutError.setVisibility(View.VISIBLE);
        txtErrorMsg.setText(message);
    }

    /**
     * Uses the image path saved in CustomAppSharedPreference as the header background when that
     * file exists; otherwise the layout's own background stays.
     */
    public void setActionbarFile() {

        File mFileTopActionBar;
        mFileTopActionBar = new File(new CustomAppSharedPreference(this).getFilePathHistoryActionTop());
        if (mFileTopActionBar != null && mFileTopActionBar.exists()) {
            LinearLayout headerWrapper = (LinearLayout) findViewById(R.id.lnrLay_billing_details_header_wrapper);
            Bitmap bg_Bitmap = BitmapFactory.decodeFile(mFileTopActionBar.getAbsolutePath());

            final BitmapDrawable background = new BitmapDrawable(bg_Bitmap);
            headerWrapper.setBackgroundDrawable(background);
        }
    }


    /**
     * Keeps the list it is given by reference and draws each position from it.
     */
    private class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Object> billingHistoryList;

        private PackageAdapter(ArrayList<Object> billingHistories) {
            this.billingHistoryList = billingHistories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Any view type other than DETAILS, including -1, gets the heading layout.
            if (DETAILS == viewType) {
                viewHolder = new BillingDetailViewHolder(getLayoutInflater().inflate(R.layout.adapter_class_list_child, parent, false));
            } else {
                viewHolder = new BillingTitleViewHolder(getLayoutInflater().inflate(R.layout.adapter_booking_list_title, parent, false));
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // A payment row clears eventTitle, shows the currency symbol joined directly to the
            // amount, hides the separate symbol view, and formats payment_on three ways: "Paid On:
            // " plus weekday, day and short month; a 12-hour "hh:mm" time; and the AM/PM marker
            // below.
            if (DETAILS == getItemViewType(position)) {
                // The cast matches getItemViewType, which returns DETAILS only for BillingHistory
                // items.
                final BillingHistory billingHistory = (BillingHistory) billingHistoryList.get(position);
                ( (BillingDetailViewHolder) holder).eventTitle.setText("");

                // Without a payment title, the label comes from payment_type: "Single" or
                // "Recurring", else no label.
                if ( NullUtility.isNull(billingHistory.getPayment_title())) {
                    if("Single".equals(billingHistory.getPayment_type())) {
                        ( (BillingDetailViewHolder) holder).trainerName.setText("Single Payment");
                    } else if("Recurring".equals(billingHistory.getPayment_type())) {
                        ( (BillingDetailViewHolder) holder).trainerName.setText("Recurring Payment");
                    } else {
                        ( (BillingDetailViewHolder) holder).trainerName.setText("");
                    }
                } else {
                    ( (BillingDetailViewHolder) holder).trainerName.setText(billingHistory.getPayment_title());
                }

                (( BillingDetailViewHolder) holder).txtAmt.setText(billingHistory.getCurrencySymbol() +billingHistory.getAmount());
                (( BillingDetailViewHolder) holder).txtAmtSymbol.setVisibility(View.GONE);

                ( (BillingDetailViewHolder) holder).date.setText("Paid On: "+getDateStringToCustom(billingHistory.getPayment_on(), "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM"));
                ( (BillingDetailViewHolder) holder).time.setText(getDateStringToCustom(billingHistory.getPayment_on(), "yyyy-MM-dd HH:mm:ss", "hh:mm"));

                // Each branch parses payment_on again and formats only the "a" marker. With
                // Locale.ENGLISH this comes out as "AM" or "PM"; for example, a 14:30 timestamp
                // gives "02:30" above and "PM" here. An unparsable value yields "", which reaches
                // the final branch and leaves the label blank.
                if(getDateStringToCustom(billingHistory.getPayment_on(), "yyyy-MM-dd HH:mm:ss", "a").equals("pm")) {
                    ( (BillingDetailViewHolder) holder).timeUnit.setText("PM");
                }else if(getDateStringToCustom(billingHistory.getPayment_on(), "yyyy-MM-dd HH:mm:ss", "a").equals("am")) {
                    ( (BillingDetailViewHolder) holder).timeUnit.setText("AM");
                }else if(getDateStringToCustom(billingHistory.getPayment_on(), "yyyy-MM-dd HH:mm:ss", "a").equals("AM")) {
                    ( (BillingDetailViewHolder) holder).timeUnit.setText("AM");
                }else if(getDateStringToCustom(billingHistory.getPayment_on(), "yyyy-MM-dd HH:mm:ss", "a").equals("PM")) {
                    ( (BillingDetailViewHolder) holder).timeUnit.setText("PM");
                }else if(getDateStringToCustom(billingHistory.getPayment_on(), "yyyy-MM-dd HH:mm:ss", "a").equals("a.m.")) {
                    ( (BillingDetailViewHolder) holder).timeUnit.setText("AM");
                }else if(getDateStringToCustom(billingHistory.getPayment_on(), "yyyy-MM-dd HH:mm:ss", "a").equals("p.m.")) {
                    ( (BillingDetailViewHolder) holder).timeUnit.setText("PM");
                }else {
                    ( (BillingDetailViewHolder) holder).timeUnit.setText("");
                }

            } else if (getItemViewType(position) == TITLE) {
                ( (BillingTitleViewHolder) holder).title.setText(getDateStringToCustom((String) billingHistoryList.get(position), "yyyy-MM-dd", "EEEE, dd MMM"));
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Picks the row kind from the item's runtime class: BillingHistory gives DETAILS (1),
            // String gives TITLE (0), and anything else gives -1.
            return billingHistoryList.get(position) instanceof BillingHistory ? DETAILS : (billingHistoryList.get(position) instanceof String ? TITLE : -1);
        }
        @Override
        public int getItemCount() {
            return billingHistoryList.size();
        }


    }


    /**
     * Holds the heading text view, filled with the String item re-rendered as weekday, day and
     * short month.
     */
    private static class BillingTitleViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private CustomTextViewBold title;

        private BillingTitleViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            title =  view.findViewById(R.id.ada_cl_txt_title);
        }
    }


    /**
     * The views are looked up by the ids of the shared child layout: the amount goes into the view
     * found by the "unit" id, and the view found by the "total_minutes" id is hidden during
     * binding.
     */
    private static class BillingDetailViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private CustomTextView eventTitle, txtAmtSymbol, date, time, timeUnit, txtAmt;
        CustomTextViewBold trainerName;

        private BillingDetailViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            txtAmtSymbol = view.findViewById(R.id.ada_cl_txt_total_minutes);
            txtAmt = view.findViewById(R.id.ada_cl_txt_total_minutes_unit);
            eventTitle = view.findViewById(R.id.ada_cl_txt_event_title);
            trainerName = view.findViewById(R.id.ada_cl_txt_instructor);
            time = view.findViewById(R.id.ada_cl_txt_start_time);
            timeUnit = view.findViewById(R.id.ada_cl_txt_time_unit);
            date =  view.findViewById(R.id.ada_cl_txt_start_date);
        }
    }

}
