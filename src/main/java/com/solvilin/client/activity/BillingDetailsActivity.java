/*
 * Shows one billing-related item, passed in the launching Intent, as labelled lines of text and,
 * for payable items, opens a payment screen. onCreate reads the item under EXTRA_PACKAGE and picks
 * a loadData overload by its runtime type. Each overload fills the views of
 * activity_billing_details, mostly as SpannableStrings with a bold label and often a violet value.
 * For single payments, recurring payments and packages, onCreate first stores the typed object in
 * a field and sets fromPayment; populateData later reads fromPayment to choose the matching bind
 * method, so those assignments must come before loadData. The pay button calls paySecurely, which
 * builds a PaymentModel and request body from mObject, mPaymentId and the saved user and trainer
 * data, then starts PaymentTabsActivity.
 */
package com.solvilin.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.ActiveMembership;
import com.solvilin.client.PojoClasses.BillingHistory;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.PojoClasses.InstructorsBO;
import com.solvilin.client.PojoClasses.OutstandingRecurringBO;
import com.solvilin.client.PojoClasses.OutstandingSinglePaymentBO;
import com.solvilin.client.PojoClasses.PackageDetailBO;
import com.solvilin.client.PojoClasses.RequestSessionStep1BO;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.UserModel;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.model.PaymentModel;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.NullUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for a payment request, membership, package, billing history entry or session request.
 * Which views are shown or hidden depends on the item type and on which of its fields are empty.
 */
public class BillingDetailsActivity extends FragmentActivity {
    /**
     * Optional Intent extra whose string goes into the payment-type view; when the key is absent
     * that view is hidden.
     */
    public static final String EXTRA_PAGE_HEADER = "page_header";
    /**
     * Intent extra holding the item to show; its runtime class decides both the layout filling and
     * the payment endpoint.
     */
    public static final String EXTRA_PACKAGE = "package";
    /**
     * Intent extra holding an InstructorsBO; the session-request path reads it for the
     * instructor's name and id.
     */
    public static final String EXTRA_PACKAGE1 = "package1";
    /**
     * Card number view, hidden for memberships and billing history.
     */
    private TextView mTxtCardNo;
    /**
     * Item from EXTRA_PACKAGE, kept after onCreate so that paySecurely can branch on its type
     * again.
     */
    private Object mObject;
    /**
     * Helper created in onCreate; used for the enter and exit animations and for formatting
     * invoice and billing-end dates.
     */
    private CHelper cHelper;
    /**
     * Id parsed from an outstanding single or recurring payment and sent as payment_id. For other
     * item types it keeps its default of 0.
     */
    private int mPaymentId;

    /**
     * Null when the launching Intent has no EXTRA_PACKAGE1 entry.
     */
    private InstructorsBO mInstructorsBO;
    /**
     * Set only when the item is an OutstandingSinglePaymentBO, before loadData runs, because
     * bindSinglePaymentNetAmount reads it.
     */
    private OutstandingSinglePaymentBO singlePaymet;
    /**
     * Set only for an OutstandingRecurringBO, before loadData, for bindRecurringPaymentNetAmount.
     */
    private OutstandingRecurringBO recrringPayment;
    /**
     * Set only for a PackageDetailBO, before loadData, for bindPackageFragmentDetails.
     */
    private PackageDetailBO packageDetailBO;
    /**
     * One of "Single Payment", "Outstanding Recurring" or "Package Fragment", or null for the
     * other item types. populateData matches these exact strings, and the bind methods use it to
     * pick fallback titles.
     */
    private String fromPayment;


    /**
     * Uses an image file, whose path is saved in CustomAppSharedPreference, as the header
     * background. If no file exists at that path, the header keeps the background from the layout.
     */
    public void setActionbarFile() {
        CustomAppSharedPreference sharedPreference = new CustomAppSharedPreference(BillingDetailsActivity.this);
        // The path comes from preferences, so the image can be shared with other screens that read
        // the same key.
        String filePath = sharedPreference.getFilePathHistoryActionTop();
        File imgFile = new File(filePath);

        if (imgFile != null) {
            if (imgFile.exists()) {
                LinearLayout headerWrapper = (LinearLayout) findViewById(R.id.lnrLay_billing_details_header_wrapper);
                // Decodes the whole file at full size on the calling (UI) thread.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                BitmapDrawable background = new BitmapDrawable(myBitmap);
                // Replaces the header background only inside the exists() branch, so a missing
                // file leaves the layout untouched.
                headerWrapper.setBackgroundDrawable(background);
            }
        }
    }


    /**
     * Inflates the layout and dispatches the Intent item to a loadData overload. It then wires the
     * back and pay buttons, which work even when no item was passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_details);
        cHelper = new CHelper(this);
        // Starts the entry animation; onBackPressed calls the matching setStopAnimation.
        cHelper.setStartAnimation(this);


        mTxtCardNo = (TextView) findViewById(R.id.txt_billing_details_card_no);
        // Must follow setContentView, because setActionbarFile looks up the header view in the
        // inflated layout.
        setActionbarFile();

        // With no extras at all, nothing is loaded and every view keeps its layout default;
        // mObject stays null.
        if (getIntent().getExtras() != null) {

            // getString with a default returns "" both when the value is missing and when it is
            // null, so the view never shows the word null.
            if (getIntent().getExtras().containsKey(EXTRA_PAGE_HEADER)) {
                ((TextView) findViewById(R.id.txt_billing_details_payment_type)).setText(
                        getIntent().getExtras().getString(EXTRA_PAGE_HEADER, ""));

            } else
                ((TextView) findViewById(R.id.txt_billing_details_payment_type)).setVisibility(View.GONE);

            // Bundle.get returns null for a missing key, and casting null succeeds, so a null
            // instructor is left for later code to handle.
            mInstructorsBO = (InstructorsBO) getIntent().getExtras().get(EXTRA_PACKAGE1);
            //Object model after clicking on payment
            mObject = getIntent().getExtras().get(EXTRA_PACKAGE);


            // Each branch matches one concrete type. An object of any other type loads nothing,
            // but the pay button still works.
            if (mObject != null) {

                // The single, recurring and package branches set a field and fromPayment before
                // loadData. The membership, session and history branches do not, so populateData
                // runs no extra bind step for them.
                if (mObject instanceof OutstandingSinglePaymentBO) {
                    // Must be set before loadData: populateData reads this string to call
                    // bindSinglePaymentNetAmount, which reads singlePaymet.
                    fromPayment = "Single Payment";
                    singlePaymet = (OutstandingSinglePaymentBO) mObject;
                    loadData((OutstandingSinglePaymentBO) mObject);

                } else if (mObject instanceof ActiveMembership) {
                    // Memberships are view-only; this overload hides the pay button and card
                    // number.
                    loadData((ActiveMembership) mObject);

                } else if (mObject instanceof OutstandingRecurringBO) {

                    // Read by populateData to call bindRecurringPaymentNetAmount, so it must be
                    // set before loadData.
                    fromPayment = "Outstanding Recurring";
                    recrringPayment = (OutstandingRecurringBO) mObject;

                    loadData((OutstandingRecurringBO) mObject);
                } else if (mObject instanceof RequestSessionStep1BO) {
                    // Session requests bypass fromPayment and populateData and fill the views
                    // directly.
                    loadData((RequestSessionStep1BO) mObject);


                } else if (mObject instanceof PackageDetailBO) {


                    // Routes populateData to bindPackageFragmentDetails, which reads
                    // packageDetailBO assigned on the next line.
                    fromPayment = "Package Fragment";
                    packageDetailBO = (PackageDetailBO) mObject;

                    loadData((PackageDetailBO) mObject);
                } else if (mObject instanceof BillingHistory) {
                    // Billing history entries are view-only and filled directly, without
                    // populateData.
                    loadData((BillingHistory) mObject);

                }
            }

        }
        // The back view holds an icon glyph, so it needs the icon font to render as an icon rather
        // than as a plain character.
        setFontAwesome((TextView) findViewById(R.id.txt_billing_details_back_menu));
        ((TextView) findViewById(R.id.txt_billing_details_back_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed so the exit animation also runs when
                // the on-screen back view is tapped.
                onBackPressed();
            }
        });

        ((Button) findViewById(R.id.btn_billing_details_pay_securely)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For memberships and billing history the button is hidden, so this listener is
                // only reachable for the other item types.
                paySecurely();
            }
        });
    }

    /**
     * Loads the icon font from the app's font assets through FontManager and applies it to the
     * given view.
     */
    private static void setFontAwesome(TextView textView) {
        Typeface iconFont = FontManager.getTypeface(textView.getContext(), "FontAwesome/font_a.ttf");
        FontManager.markAsIconContainer(textView, iconFont);
    }


    /**
     * Records the payment id, then fills the shared fields; bindSinglePaymentNetAmount, reached
     * through populateData, sets title, amounts and credit-allocation views.
     */
    private void loadData(OutstandingSinglePaymentBO mPaymentBO) {

        // Integer.parseInt throws NumberFormatException for a non-numeric or null id, which would
        // end onCreate with an exception.
        mPaymentId = Integer.parseInt(mPaymentBO.getSingle_pay_id());
        // The non-null type makes populateData set the page header. The null credit hides the
        // credits view, and -1 marks this as a non-recurring call.
        populateData("Payment Request", mPaymentBO.getDescription(), mPaymentBO.getNotes(),
                mPaymentBO.getCurrencySymbol() + mPaymentBO.getAmount(),
                null, -1, null);

    }

    /**
     * Same flow as the single-payment overload, but populateData routes on to
     * bindRecurringPaymentNetAmount.
     */
    private void loadData(OutstandingRecurringBO mPaymentBO) {

        // Same parsing rule: a non-numeric recurring id throws NumberFormatException inside
        // onCreate.
        mPaymentId = Integer.parseInt(mPaymentBO.getRecuuring_pay_id());
        // The recurring id is parsed a second time here and passed as the recurring-id argument;
        // it is the same value as mPaymentId.
        populateData("Payment Request", mPaymentBO.getDescription(), mPaymentBO.getNotes(),
                mPaymentBO.getCurrencySymbol() + mPaymentBO.getAmount(),
                null, Integer.parseInt(mPaymentBO.getRecuuring_pay_id()), null);

    }


    /**
     * Hides the payment controls, fills the shared membership views through the eight-argument
     * populateData, and then sets the title.
     */
    private void loadData(ActiveMembership mActiveMembership) {
        ((Button) findViewById(R.id.btn_billing_details_pay_securely)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_billing_details_card_no)).setVisibility(View.GONE);
        // The credits-to-be-allocated and auto-renew arguments fall back to "" when the membership
        // has no credit allocation object, so no null dereference happens here.
        populateData(mActiveMembership, "Membership", mActiveMembership.getPkg_session_name(),
                null, mActiveMembership.getCurrencySymbol() + mActiveMembership.getPkg_price(),
                mActiveMembership.getCreditstAllocation() != null ? mActiveMembership.getCreditstAllocation().getCreditstobeAllocation() : "", -1,
                mActiveMembership.getCreditstAllocation() != null ? mActiveMembership.getCreditstAllocation().getAuto_renew() : "");
        // Runs after populateData on purpose: populateData writes an unstyled "Title"+name into
        // the package-name view, and this call overwrites it with the styled title.
        setActiveMembershipDetails(mActiveMembership);

    }

    /**
     * Builds the title line with a bold Constants.mTitle label. It adds the billing cycle name
     * unless the payment type is "single", and falls back to "Recurring Payments" when the package
     * name is flagged as null.
     */
    private void setActiveMembershipDetails(ActiveMembership mActiveMembership) {

        // The name is checked with NullUtility.isNull, while the payment type below is compared
        // with equals. A null payment type would throw here.
        if (!NullUtility.isNull(mActiveMembership.getPkg_session_name())) {

            // Example: name "Gold" with type "single" gives mTitle + "Gold"; with another type and
            // cycle "Monthly" it gives mTitle + "Gold / Monthly".
            if (mActiveMembership.getPayment_type().equals("single")) {
                SpannableString sbTitle = new SpannableString(Constants.mTitle + mActiveMembership.getPkg_session_name());
                // Bolds only the label characters, from 0 to mTitle.length(), so the name after it
                // stays in normal weight.
                sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);
            } else {
                // The cycle name is concatenated directly, so a null cycle name would appear as
                // the text "null".
                SpannableString sbTitle = new SpannableString(Constants.mTitle + mActiveMembership.getPkg_session_name() + " / " + mActiveMembership.getBilling_cycle_name());
                sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);
            }

        } else {

            // The fallback title still includes the billing cycle name after a " / " separator.
            SpannableString sbTitle = new SpannableString(Constants.mTitle + "Recurring Payments" + " / " + mActiveMembership.getBilling_cycle_name());
            sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
            ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);
        }
    }

    /**
     * Packages go through populateData with fromPayment "Package Fragment", so
     * bindPackageFragmentDetails fills title, price and the other package lines.
     */
    private void loadData(PackageDetailBO mPackageDetailBO) {


        // A non-null package type makes populateData set the header. The price string built here
        // is not displayed by that overload; bindPackageFragmentDetails builds its own price line.
        populateData(mPackageDetailBO.getPkg_type(), mPackageDetailBO.getPkg_name(), mPackageDetailBO.getPkg_desc(), mPackageDetailBO.getCurrencySymbol() + mPackageDetailBO.getPkg_price(),
                null, -1, null);


    }

    /**
     * Shows a past payment without any pay action: title, price and paid-on date. Description and
     * auto-renew are hidden.
     */
    private void loadData(BillingHistory mBillingHistoryObj) {
        ((Button) findViewById(R.id.btn_billing_details_pay_securely)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_billing_details_card_no)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_billing_details_page_header)).setText("Billing History Detail");
        ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(mBillingHistoryObj.getPayment_title());
        ((TextView) findViewById(R.id.txt_billing_details_description)).setVisibility(View.GONE);

        // String concatenation never yields null: a null part becomes the text "null". For
        // example, symbol "$" and amount "20" give "$20".
        String price = mBillingHistoryObj.getCurrencySymbol() + mBillingHistoryObj.getAmount();
        // The label comes from the string resources; the value follows it directly.
        SpannableString sbTempPrice = new SpannableString(getString(R.string.price) + (price == null ? "" : price));
        sbTempPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.price).length(), 0);
        // The violet color runs from the end of the label to the end of the text, so only the
        // amount is colored while the label stays bold.
        sbTempPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), getString(R.string.price).length(), sbTempPrice.length(), 0);


        ((TextView) findViewById(R.id.txt_billing_details_price)).setText(sbTempPrice);
        // The paid-on date goes into the credits view, which this layout reuses for history
        // entries.
        SpannableString sbPaidOn = new SpannableString(getString(R.string.paid_on) + (mBillingHistoryObj.getPayment_on() != null ? mBillingHistoryObj.getPayment_on() : "") + "");
        sbPaidOn.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.paid_on).length(), 0);
        sbPaidOn.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), getString(R.string.paid_on).length(), sbPaidOn.length(), 0);
        // An empty or null date hides that view entirely instead of showing a bare label.
        if (TextUtils.isEmpty(mBillingHistoryObj.getPayment_on()))
            ((TextView) findViewById(R.id.txt_billing_details_credits)).setVisibility(View.GONE);
        else
            ((TextView) findViewById(R.id.txt_billing_details_credits)).setText(sbPaidOn);
        ((TextView) findViewById(R.id.txt_billing_details_auto_renew)).setVisibility(View.GONE);


    }

    /**
     * Fills the screen for a session booking request: booking summary, price, required credits and
     * location.
     */
    private void loadData(RequestSessionStep1BO mRequestSessionStep1BO) {

        ((TextView) findViewById(R.id.txt_billing_details_page_header)).setText("Request Session");
        ((TextView) findViewById(R.id.txt_billing_details_package_name)).setVisibility(View.GONE);
        // Turned into plain text by the string concatenation below, so any spans on it would not
        // survive.
        SpannableString sbProductName = new SpannableString(mRequestSessionStep1BO.getType_name());

        ((TextView) findViewById(R.id.txt_billing_details_description)).setText(
                (mRequestSessionStep1BO.getBooking_time() != null ? mRequestSessionStep1BO.getBooking_time() + "\t\t"
                        : "") + sbProductName + "\n" + mRequestSessionStep1BO.getBooking_duration() + "\t\t" + (mInstructorsBO != null ? mInstructorsBO.getName() : ""));

        // A null price leaves the label alone; the value is colored violet like the other price
        // lines.
        SpannableString sbTempPrice = new SpannableString(getString(R.string.price) + (mRequestSessionStep1BO.getPrice() != null ? mRequestSessionStep1BO.getPrice() : ""));
        sbTempPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.price).length(), 0);
        sbTempPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), getString(R.string.price).length(), sbTempPrice.length(), 0);
        ((TextView) findViewById(R.id.txt_billing_details_price)).setText(sbTempPrice);
        // Required credits are shown in the credits view with a bold label and a violet value.
        SpannableString sbCredits = new SpannableString(getString(R.string.credits) + (mRequestSessionStep1BO.getReq_credits() != null ? mRequestSessionStep1BO.getReq_credits() : ""));
        sbCredits.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.credits).length(), 0);
        sbCredits.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), getString(R.string.credits).length(), sbCredits.length(), 0);

        // This check is for null only, so an empty string still shows the label with no value.
        if (null != mRequestSessionStep1BO.getReq_credits())
            ((TextView) findViewById(R.id.txt_billing_details_credits)).setText(sbCredits);
        else
            ((TextView) findViewById(R.id.txt_billing_details_credits)).setVisibility(View.GONE);

        // The location line reuses the auto-renew view, with a tab after the bold label.
        String lblLocation = "Location\t";
        // The same variable is reused; from here on it holds the location line, not the product
        // name.
        sbProductName = new SpannableString(lblLocation + (mRequestSessionStep1BO.getLocation() != null ? mRequestSessionStep1BO.getLocation() : ""));
        sbProductName.setSpan(new StyleSpan(Typeface.BOLD), 0, lblLocation.length(), 0);
        ((TextView) findViewById(R.id.txt_billing_details_auto_renew)).setText(sbProductName);
    }

    /*
    * Populate data
    * */
    private void populateData(String mPackageType,
                              String mPackageName,
                              String mPackageDesc,
                              String mPackagePrice,
                              String mPackageCredit,
                              int mRecuuring_pay_id,
                              String mAuto_renew) {
        // The header is always set to the fixed text "Payment Request", not to the type passed in;
        // the argument only decides whether the header is touched.
        if (mPackageType != null)
            ((TextView) findViewById(R.id.txt_billing_details_page_header)).setText("Payment Request");
        // When NullUtility.isNull flags the description, the description view is hidden instead of
        // showing an empty label.
        if (!NullUtility.isNull(mPackageDesc)) {

            // Bold label from Constants.mDescription followed by the description text.
            SpannableString sbDescription = new SpannableString(Constants.mDescription + (mPackageDesc == null ? "" : mPackageDesc));
            sbDescription.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mDescription.length(), 0);
            ((TextView) findViewById(R.id.txt_billing_details_description)).setText(sbDescription);
        } else {
            SpannableString sbDescription = new SpannableString(Constants.mDescription + "No descriptions");
            sbDescription.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mDescription.length(), 0);
            ((TextView) findViewById(R.id.txt_billing_details_description)).setVisibility(View.GONE);
        }


        // Only the single, recurring and package branches of onCreate set fromPayment, so only
        // they reach a bind method.
        if (!NullUtility.isNull(fromPayment)) {

            // Compares with the exact strings assigned in onCreate; a change in either place must
            // be mirrored in the other.
            if (fromPayment.equals("Single Payment")) {
                bindSinglePaymentNetAmount();

            } else if (fromPayment.equals("Outstanding Recurring")) {
                bindRecurringPaymentNetAmount();

            } else if (fromPayment.equals("Package Fragment")) {
                bindPackageFragmentDetails();
            }

        }


        // Every caller of this overload passes null for the credit, so the text is just the label
        // and the view is hidden by the check below.
        SpannableString sbCredits = new SpannableString(getString(R.string.credits) + (mPackageCredit != null ? mPackageCredit : ""));
        sbCredits.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.credits).length(), 0);
        sbCredits.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), getString(R.string.credits).length(), sbCredits.length(), 0);
        // TextUtils.isEmpty is true for both null and "", so either value hides the credits view.
        if (TextUtils.isEmpty(mPackageCredit))
            ((TextView) findViewById(R.id.txt_billing_details_credits)).setVisibility(View.GONE);
        else
            ((TextView) findViewById(R.id.txt_billing_details_credits)).setText(sbCredits);
    }

    /**
     * Fills the package lines from packageDetailBO. Most sections have their own try/catch, so an
     * exception in one, such as a null type reaching contains, only logs a stack trace and skips
     * the rest of that section.
     */
    private void bindPackageFragmentDetails() {

        //Amount
        try {
            // If the price is flagged as null, the price view is hidden.
            if (!NullUtility.isNull(packageDetailBO.getPkg_price())) {

                // Example: symbol "$" and price "50" give mPrice + "$50".
                SpannableString sbPrice = new SpannableString(Constants.mPrice + (packageDetailBO.getCurrencySymbol() + packageDetailBO.getPkg_price()));

                // The billing period is appended only when it is non-empty and the type contains
                // "membership", case-sensitively. For example, "$50" with period "month" becomes
                // "$50 / month".
                if (packageDetailBO.getBilling_period() != null && packageDetailBO.getBilling_period().length() > 0) {
                    if (packageDetailBO.getPkg_type().contains("membership"))
                        sbPrice = new SpannableString(Constants.mPrice + (packageDetailBO.getCurrencySymbol() + packageDetailBO.getPkg_price() + " / " + packageDetailBO.getBilling_period()));
                }
                // Bold covers only the label; the span bounds are measured from Constants.mPrice,
                // so they stay right if the label text changes.
                sbPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mPrice.length(), 0);
                // Colors from the end of the label to the end of whichever price string was
                // chosen.
                sbPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mPrice.length(), sbPrice.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_price)).setText(sbPrice);
            } else {
                ((TextView) findViewById(R.id.txt_billing_details_price)).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //Package name

        if (!NullUtility.isNull(packageDetailBO.getPkg_name())) {
            // Package title with a bold label; if the name is flagged as null, the view keeps its
            // earlier text.
            SpannableString sbTitle = new SpannableString(Constants.mTitle + (packageDetailBO.getPkg_name()));
            sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
            ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);
        }
        //Currency Symbol
        try {
            // The label text comes from R.string.currencySymbol; a null symbol adds nothing after
            // it.
            SpannableString sbCurrencySymbol = new SpannableString(getString(R.string.currencySymbol) + (packageDetailBO.getCurrencySymbol() != null ? (packageDetailBO.getCurrencySymbol()) : ""));
            sbCurrencySymbol.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.currencySymbol).length(), 0);
            if (TextUtils.isEmpty(packageDetailBO.getCurrencySymbol())) {
                ((TextView) findViewById(R.id.txt_billing_details_currencySymbol)).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.txt_billing_details_currencySymbol)).setText(sbCurrencySymbol);
                ((TextView) findViewById(R.id.txt_billing_details_currencySymbol)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_billing_details_currencySymbol)).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Package available until
        try {
            // The available-until date goes into the notes view.
            SpannableString sbPackageAvailableUntil = new SpannableString("Package available until: " + (packageDetailBO.getPkg_available_until() != null ? (packageDetailBO.getPkg_available_until()) : ""));
            sbPackageAvailableUntil.setSpan(new StyleSpan(Typeface.BOLD), 0, "Package available until: ".length(), 0);
            // An empty date hides the notes view; a non-empty one sets the text and makes the view
            // visible again.
            if (TextUtils.isEmpty(packageDetailBO.getPkg_available_until()))
                ((TextView) findViewById(R.id.txt_billing_details_notes)).setVisibility(View.GONE);
            else {
                ((TextView) findViewById(R.id.txt_billing_details_notes)).setText(sbPackageAvailableUntil);//Package avalable until in billing details
                ((TextView) findViewById(R.id.txt_billing_details_notes)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Package valid for days
        try {
            // The validity line is handled only for a non-null type other than "single"; otherwise
            // the billing-cycle view keeps its layout default.
            if (packageDetailBO.getPkg_type() != null && !packageDetailBO.getPkg_type().equals("single")) {
                SpannableString sbPackageValidTill = new SpannableString("Validity period: " + (packageDetailBO.getValidity_period() != null ? (packageDetailBO.getValidity_period()) : ""));
                sbPackageValidTill.setSpan(new StyleSpan(Typeface.BOLD), 0, "Validity period: ".length(), 0);
                // An empty validity period hides the billing-cycle view instead of showing a bare
                // label.
                if (TextUtils.isEmpty(packageDetailBO.getValidity_period()))
                    ((TextView) findViewById(R.id.txt_billing_details_billing_cycle)).setVisibility(View.GONE);

                else {
                    ((TextView) findViewById(R.id.txt_billing_details_billing_cycle)).setText(sbPackageValidTill);
                    ((TextView) findViewById(R.id.txt_billing_details_billing_cycle)).setVisibility(View.VISIBLE);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Credits to be allocated
        try {
            // Credits to be allocated for the package are shown in the payment-types view.
            SpannableString sbCreditsTobeAllocated = new SpannableString(Constants.mCreditsTobeAllocations + (packageDetailBO.getSinglePkgCreditstobeAllocate() != null ? packageDetailBO.getSinglePkgCreditstobeAllocate() : ""));
            sbCreditsTobeAllocated.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mCreditsTobeAllocations.length(), 0);
            if (TextUtils.isEmpty(packageDetailBO.getSinglePkgCreditstobeAllocate())) {
                ((TextView) findViewById(R.id.txt_billing_details_payment_types)).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.txt_billing_details_payment_types)).setText(sbCreditsTobeAllocated);
                ((TextView) findViewById(R.id.txt_billing_details_payment_types)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Credits expires on
        try {
            // The package expiry goes into the billing-end-date view.
            SpannableString sbCreditsExpiresOn = new SpannableString(Constants.mPackageexpiry + (packageDetailBO.getSinglePkgexpiry() != null ? packageDetailBO.getSinglePkgexpiry() : ""));
            sbCreditsExpiresOn.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mPackageexpiry.length(), 0);
            if (TextUtils.isEmpty(packageDetailBO.getSinglePkgexpiry())) {
                ((TextView) findViewById(R.id.txt_billing_details_billing_end_date)).setVisibility(View.GONE);

            } else {
                ((TextView) findViewById(R.id.txt_billing_details_billing_end_date)).setText(sbCreditsExpiresOn);
                ((TextView) findViewById(R.id.txt_billing_details_billing_end_date)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Package types
        try {
            // The package type goes into the auto-renew view; an empty type hides it.
            SpannableString sbPackageType = new SpannableString(Constants.mPackageTypes + (packageDetailBO.getPkg_type() != null ? packageDetailBO.getPkg_type() : ""));
            sbPackageType.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mPackageTypes.length(), 0);
            if (TextUtils.isEmpty(packageDetailBO.getPkg_type())) {
                ((TextView) findViewById(R.id.txt_billing_details_auto_renew)).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.txt_billing_details_auto_renew)).setText(sbPackageType);
                ((TextView) findViewById(R.id.txt_billing_details_auto_renew)).setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the recurring-payment lines from recrringPayment. It is reached only when fromPayment
     * is "Outstanding Recurring", so the fallback title below is always "Recurring Payments".
     */
    private void bindRecurringPaymentNetAmount() {

        //Package Name
        if (!NullUtility.isNull(recrringPayment.getDescription())) {

            // Both branches build the same title from the description; the billing cycle name is
            // not added here.
            if (!NullUtility.isNull(recrringPayment.getBilling_cycle_name())) {
                SpannableString sbTitle = new SpannableString(Constants.mTitle + recrringPayment.getDescription());
                sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);
            } else {
                SpannableString sbTitle = new SpannableString(Constants.mTitle + recrringPayment.getDescription());
                sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);
            }

        } else {

            // fromPayment is non-null here, because populateData only calls this method after
            // matching it.
            if (!NullUtility.isNull(fromPayment)) {

                if (fromPayment.equals("Single Payment")) {

                    SpannableString sbTitle = new SpannableString(Constants.mTitle + "Single Payments");
                    sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
                    ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);

                } else if (fromPayment.equals("Outstanding Recurring")) {

                    SpannableString sbTitle = new SpannableString(Constants.mTitle + "Recurring Payments");
                    sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
                    ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);

                }
            }
        }

        //Amount
        try {
            // Each amount-type line prefixes the value with the currency symbol, for example "$"
            // and "30" give "$30".
            if (!NullUtility.isNull(recrringPayment.getAmount())) {

                SpannableString sbPrice = new SpannableString(Constants.mPrice + (recrringPayment.getCurrencySymbol() + recrringPayment.getAmount()));
                sbPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mPrice.length(), 0);
                sbPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mPrice.length(), sbPrice.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_price)).setText(sbPrice);

            } else {
                ((TextView) findViewById(R.id.txt_billing_details_price)).setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //Invoice date
        if (!NullUtility.isNull(recrringPayment.getInvoice_date())) {

            // The invoice date is reformatted through CHelper before it is shown; this section has
            // no try/catch, so an exception in the formatter would reach onCreate.
            SpannableString sbInvoiceDate = new SpannableString(Constants.mInviceDate + (cHelper.getDateStringToCustom(recrringPayment.getInvoice_date())));
            sbInvoiceDate.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mInviceDate.length(), 0);
            ((TextView) findViewById(R.id.txt_billing_details_invoice_date)).setText(sbInvoiceDate);
            ((TextView) findViewById(R.id.txt_billing_details_invoice_date)).setVisibility(View.VISIBLE);

        } else {
            ((TextView) findViewById(R.id.txt_billing_details_invoice_date)).setVisibility(View.GONE);


        }
        //Discount
        try {
            // The discount is shown with the currency symbol and a violet value, and hidden when
            // flagged as null.
            if (!NullUtility.isNull(recrringPayment.getDiscount())) {
                SpannableString sbDiscount = new SpannableString(Constants.mDiscounts + (recrringPayment.getCurrencySymbol() + recrringPayment.getDiscount()));
                sbDiscount.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mDiscounts.length(), 0);
                sbDiscount.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mDiscounts.length(), sbDiscount.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_discount)).setText(sbDiscount);
                ((TextView) findViewById(R.id.txt_billing_details_discount)).setVisibility(View.VISIBLE);

            } else {
                ((TextView) findViewById(R.id.txt_billing_details_discount)).setVisibility(View.GONE);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //transactionFee

        try {
            // Unlike the single-payment version, a fee of "0" is still shown here.
            if (!NullUtility.isNull(recrringPayment.getTransactionFee())) {
                SpannableString sbTransactionFee = new SpannableString(Constants.mTransactionFee + (recrringPayment.getCurrencySymbol() + recrringPayment.getTransactionFee()));
                sbTransactionFee.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTransactionFee.length(), 0);
                sbTransactionFee.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mTransactionFee.length(), sbTransactionFee.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_transactionFee)).setText(sbTransactionFee);
                ((TextView) findViewById(R.id.txt_billing_details_transactionFee)).setVisibility(View.VISIBLE);

            } else {
                ((TextView) findViewById(R.id.txt_billing_details_transactionFee)).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

//Net Amount
        try {
            // The net amount is hidden when final_price is flagged as null. An exception in this
            // block is swallowed without logging.
            if (!NullUtility.isNull(recrringPayment.getFinal_price())) {

                if (!NullUtility.isNull(recrringPayment.getBilling_cycle_name())) {
                    // Example: "$", "45" and cycle "Monthly" give mNetAmount + "$45 / Monthly".
                    SpannableString sbFinalPrice = new SpannableString(Constants.mNetAmount + (recrringPayment.getCurrencySymbol() + recrringPayment.getFinal_price() + " / " + recrringPayment.getBilling_cycle_name()));
                    sbFinalPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mNetAmount.length(), 0);
                    sbFinalPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mNetAmount.length(), sbFinalPrice.length(), 0);
                    ((TextView) findViewById(R.id.txt_billing_details_final_price)).setText(sbFinalPrice);
                } else {
                    SpannableString sbFinalPrice = new SpannableString(Constants.mNetAmount + (recrringPayment.getCurrencySymbol() + recrringPayment.getFinal_price()));
                    sbFinalPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mNetAmount.length(), 0);
                    sbFinalPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mNetAmount.length(), sbFinalPrice.length(), 0);
                    ((TextView) findViewById(R.id.txt_billing_details_final_price)).setText(sbFinalPrice);
                }

                ((TextView) findViewById(R.id.txt_billing_details_final_price)).setVisibility(View.VISIBLE);


            } else {
                ((TextView) findViewById(R.id.txt_billing_details_final_price)).setVisibility(View.GONE);


            }

        } catch (Exception e) {

        }
        //Payment types
        try {
            // The null check inside the concatenation only matters if NullUtility.isNull lets a
            // null through.
            if (!NullUtility.isNull(recrringPayment.getPayment_type())) {
                SpannableString sbPaymentTypes = new SpannableString("Payment types: " + (recrringPayment.getPayment_type() != null ? recrringPayment.getPayment_type() : ""));
                sbPaymentTypes.setSpan(new StyleSpan(Typeface.BOLD), 0, "Payment types: ".length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_payment_types)).setText(sbPaymentTypes);
                ((TextView) findViewById(R.id.txt_billing_details_payment_types)).setVisibility(View.VISIBLE);

            } else {
                ((TextView) findViewById(R.id.txt_billing_details_payment_types)).setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Billing cycle
        try {
            // The raw billing cycle goes into the billing-end-date view, without date formatting.
            if (!NullUtility.isNull(recrringPayment.getBilling_cycle())) {
                SpannableString sbBillingCycleValue = new SpannableString(Constants.mBillingcycle + (recrringPayment.getBilling_cycle()));
                sbBillingCycleValue.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mBillingcycle.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_billing_end_date)).setText(sbBillingCycleValue);
                ((TextView) findViewById(R.id.txt_billing_details_billing_end_date)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.txt_billing_details_billing_end_date)).setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Credit allocation details
        ((LinearLayout) findViewById(R.id.ll_nonObjectCreditAllocations)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.ll_ObjectCreditAllocations)).setVisibility(View.VISIBLE);

        // If getCreditstallocation() returns null, each of the three blocks below throws, logs,
        // and leaves its view in the layout's default state.
        try {
            // Session name from the credit allocation object; hidden when it is flagged as null.
            if (!NullUtility.isNull(recrringPayment.getCreditstallocation().getSession_name())) {
                SpannableString sbSessionNameOfUserDetailsObj = new SpannableString(Constants.mSessionName + (recrringPayment.getCreditstallocation().getSession_name() != null ? recrringPayment.getCreditstallocation().getSession_name() : ""));
                sbSessionNameOfUserDetailsObj.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mSessionName.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_session_name)).setText(sbSessionNameOfUserDetailsObj);

            } else {
                ((TextView) findViewById(R.id.txt_billing_details_session_name)).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Auto-renew setting from the same allocation object, shown in the allocation section.
            if (!NullUtility.isNull(recrringPayment.getCreditstallocation().getAuto_renew())) {
                SpannableString sbAutoRenewOfUserDetailsObj = new SpannableString(Constants.mAutoRenew + (recrringPayment.getCreditstallocation().getAuto_renew() != null ? recrringPayment.getCreditstallocation().getAuto_renew() : ""));
                sbAutoRenewOfUserDetailsObj.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mAutoRenew.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_allocation_auto_renew)).setText(sbAutoRenewOfUserDetailsObj);
            } else {
                ((TextView) findViewById(R.id.txt_billing_details_allocation_auto_renew)).setVisibility(View.GONE);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Credits to be allocated from the allocation object, shown in its own view within
            // that section.
            if (!NullUtility.isNull(recrringPayment.getCreditstallocation().getCreditstobeAllocation())) {
                SpannableString sbCreditsTobeAllocated = new SpannableString(Constants.mCreditsTobeAllocations + (recrringPayment.getCreditstallocation().getCreditstobeAllocation() != null ? recrringPayment.getCreditstallocation().getCreditstobeAllocation() : ""));
                sbCreditsTobeAllocated.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mCreditsTobeAllocations.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_creditstobeAllocation)).setText(sbCreditsTobeAllocated);
            } else {
                ((TextView) findViewById(R.id.txt_billing_details_creditstobeAllocation)).setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same layout as the recurring version, for singlePaymet. It is reached only when fromPayment
     * is "Single Payment", so the fallback title is "Single Payments".
     */
    private void bindSinglePaymentNetAmount() {
        //Package Name
        if (!NullUtility.isNull(singlePaymet.getDescription())) {
            SpannableString sbTitle = new SpannableString(Constants.mTitle + singlePaymet.getDescription());
            sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
            ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);

        } else {

            // Always non-null here, because populateData matched fromPayment before calling this
            // method.
            if (!NullUtility.isNull(fromPayment)) {

                if (fromPayment.equals("Single Payment")) {

                    SpannableString sbTitle = new SpannableString(Constants.mTitle + "Single Payments");
                    sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
                    ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);

                } else if (fromPayment.equals("Outstanding Recurring")) {

                    SpannableString sbTitle = new SpannableString(Constants.mTitle + "Recurring Payments");
                    sbTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTitle.length(), 0);
                    ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText(sbTitle);

                }
            }
        }
       /*  Amount*/
        try {
            // The amount is hidden when it is flagged as null; otherwise it is shown as symbol
            // plus amount in violet.
            if (!NullUtility.isNull(singlePaymet.getAmount())) {

                SpannableString sbPrice = new SpannableString(Constants.mPrice + (singlePaymet.getCurrencySymbol() + singlePaymet.getAmount()));
                sbPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mPrice.length(), 0);
                sbPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mPrice.length(), sbPrice.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_price)).setText(sbPrice);

            } else {
                ((TextView) findViewById(R.id.txt_billing_details_price)).setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //Invoice date
        if (!NullUtility.isNull(singlePaymet.getInvoice_date())) {

            // The same date formatting as the recurring path, also outside any try/catch.
            SpannableString sbInvoiceDate = new SpannableString(Constants.mInviceDate + (cHelper.getDateStringToCustom(singlePaymet.getInvoice_date())));
            sbInvoiceDate.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mInviceDate.length(), 0);
            ((TextView) findViewById(R.id.txt_billing_details_invoice_date)).setText(sbInvoiceDate);
            ((TextView) findViewById(R.id.txt_billing_details_invoice_date)).setVisibility(View.VISIBLE);

        } else {
            ((TextView) findViewById(R.id.txt_billing_details_invoice_date)).setVisibility(View.GONE);


        }
        //Discount
        try {
            // The discount line matches the recurring version: currency symbol, violet value,
            // hidden when flagged as null.
            if (!NullUtility.isNull(singlePaymet.getDiscount())) {
                SpannableString sbDiscount = new SpannableString(Constants.mDiscounts + (singlePaymet.getCurrencySymbol() + singlePaymet.getDiscount()));
                sbDiscount.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mDiscounts.length(), 0);
                sbDiscount.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mDiscounts.length(), sbDiscount.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_discount)).setText(sbDiscount);
                ((TextView) findViewById(R.id.txt_billing_details_discount)).setVisibility(View.VISIBLE);

            } else {
                ((TextView) findViewById(R.id.txt_billing_details_discount)).setVisibility(View.GONE);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //transactionFee

        try {

            // The fee is hidden both when flagged as null and when it equals "0".
            if (!NullUtility.isNull(singlePaymet.getTransactionFee())) {

                // This is an exact string comparison: "0" hides the line, but "0.00" would still
                // be shown as a fee.
                if (!singlePaymet.getTransactionFee().equals("0")) {
                    SpannableString sbTransactionFee = new SpannableString(Constants.mTransactionFee + (singlePaymet.getCurrencySymbol() + singlePaymet.getTransactionFee()));
                    sbTransactionFee.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mTransactionFee.length(), 0);
                    sbTransactionFee.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mTransactionFee.length(), sbTransactionFee.length(), 0);
                    ((TextView) findViewById(R.id.txt_billing_details_transactionFee)).setText(sbTransactionFee);
                    ((TextView) findViewById(R.id.txt_billing_details_transactionFee)).setVisibility(View.VISIBLE);
                } else {

                    ((TextView) findViewById(R.id.txt_billing_details_transactionFee)).setVisibility(View.GONE);
                }
            } else {
                ((TextView) findViewById(R.id.txt_billing_details_transactionFee)).setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        ((LinearLayout) findViewById(R.id.ll_nonObjectCreditAllocations)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.ll_ObjectCreditAllocations)).setVisibility(View.VISIBLE);


        //Net Amount
        try {
            // The net amount adds " / " and the billing cycle name when that name is present, as
            // in the recurring path.
            if (!NullUtility.isNull(singlePaymet.getFinal_price())) {

                if (!NullUtility.isNull(singlePaymet.getBilling_cycle_name())) {
                    // Example: "$", "20" and cycle "Weekly" give mNetAmount + "$20 / Weekly".
                    SpannableString sbFinalPrice = new SpannableString(Constants.mNetAmount + (singlePaymet.getCurrencySymbol() + singlePaymet.getFinal_price() + " / " + singlePaymet.getBilling_cycle_name()));
                    sbFinalPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mNetAmount.length(), 0);
                    sbFinalPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mNetAmount.length(), sbFinalPrice.length(), 0);
                    ((TextView) findViewById(R.id.txt_billing_details_final_price)).setText(sbFinalPrice);

                } else {
                    SpannableString sbFinalPrice = new SpannableString(Constants.mNetAmount + (singlePaymet.getCurrencySymbol() + singlePaymet.getFinal_price()));
                    sbFinalPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mNetAmount.length(), 0);
                    sbFinalPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mNetAmount.length(), sbFinalPrice.length(), 0);
                    ((TextView) findViewById(R.id.txt_billing_details_final_price)).setText(sbFinalPrice);
                }

                ((TextView) findViewById(R.id.txt_billing_details_final_price)).setVisibility(View.VISIBLE);

            } else {
                ((TextView) findViewById(R.id.txt_billing_details_final_price)).setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Session Name
        try {
            // A null allocation object makes this and the next two blocks throw and log, leaving
            // their views at the layout default.
            if (!NullUtility.isNull(singlePaymet.getCreditstallocation().getSession_name())) {
                SpannableString sbSessionNameOfUserDetailsObj = new SpannableString(Constants.mSessionName + (singlePaymet.getCreditstallocation().getSession_name() != null ? singlePaymet.getCreditstallocation().getSession_name() : ""));
                sbSessionNameOfUserDetailsObj.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mSessionName.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_session_name)).setText(sbSessionNameOfUserDetailsObj);

            } else {
                ((TextView) findViewById(R.id.txt_billing_details_session_name)).setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The auto-renew value from the allocation object is hidden when flagged as null.
            if (!NullUtility.isNull(singlePaymet.getCreditstallocation().getAuto_renew())) {
                SpannableString sbAutoRenewOfUserDetailsObj = new SpannableString(Constants.mAutoRenew + (singlePaymet.getCreditstallocation().getAuto_renew() != null ? singlePaymet.getCreditstallocation().getAuto_renew() : ""));
                sbAutoRenewOfUserDetailsObj.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mAutoRenew.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_allocation_auto_renew)).setText(sbAutoRenewOfUserDetailsObj);
            } else {
                ((TextView) findViewById(R.id.txt_billing_details_allocation_auto_renew)).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            // The credits-to-allocate value is placed after the bold
            // Constants.mCreditsTobeAllocations label.
            if (!NullUtility.isNull(singlePaymet.getCreditstallocation().getCreditstobeAllocation())) {
                SpannableString sbCreditsTobeAllocated = new SpannableString(Constants.mCreditsTobeAllocations + (singlePaymet.getCreditstallocation().getCreditstobeAllocation() != null ? singlePaymet.getCreditstallocation().getCreditstobeAllocation() : ""));
                sbCreditsTobeAllocated.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mCreditsTobeAllocations.length(), 0);
                ((TextView) findViewById(R.id.txt_billing_details_creditstobeAllocation)).setText(sbCreditsTobeAllocated);
            } else {
                ((TextView) findViewById(R.id.txt_billing_details_creditstobeAllocation)).setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /*
    * Populate data
    * */
    private void populateData(ActiveMembership mActiveMembership,
                              String mPackageType,
                              String mPackageName,
                              String mPackageDesc,
                              String mPackagePrice,
                              String mPackageCredit,
                              int mRecuuring_pay_id,
                              String mAuto_renew) {
        ((TextView) findViewById(R.id.txt_billing_details_page_header)).setText(mPackageType);
        // This plain "Title"+name text is overwritten by setActiveMembershipDetails, which
        // loadData calls right after this method.
        if (mPackageName != null) {
            ((TextView) findViewById(R.id.txt_billing_details_package_name)).setText("Title" + mPackageName);
        }

        // The only caller passes null for the description, so this line always ends up hidden.
        SpannableString sbDescription = new SpannableString(Constants.mDescription + (mPackageDesc == null ? "" : mPackageDesc));
        sbDescription.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mDescription.length(), 0);
        // isEmpty treats null and "" alike, so either value hides the description view.
        if (TextUtils.isEmpty(mPackageDesc))
            ((TextView) findViewById(R.id.txt_billing_details_description)).setVisibility(View.GONE);

        else
            ((TextView) findViewById(R.id.txt_billing_details_description)).setText(sbDescription);


        ((LinearLayout) findViewById(R.id.ll_nonObjectCreditAllocations)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.ll_ObjectCreditAllocations)).setVisibility(View.GONE);
        //Credits allocation text

        SpannableString sbCreditsAllotmentText = new SpannableString(Constants.mCreditsAllocation + (mActiveMembership.getCreditstallocation()));
        // Concatenating a null allocation value yields the text "null", but the isEmpty check
        // below hides the view in that case, so it is never shown.
        sbCreditsAllotmentText.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mCreditsAllocation.length(), 0);
        // This checks the allocation string from getCreditstallocation(), not the allocation
        // object read in loadData.
        if (TextUtils.isEmpty(mActiveMembership.getCreditstallocation())) {
            ((TextView) findViewById(R.id.txt_billing_details_credtAllocationText)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_billing_details_credtAllocationText)).setText(sbCreditsAllotmentText);

        }
        //currency Symbol
        SpannableString sbCurrencySymbolValue = new SpannableString(getString(R.string.currencySymbol) + (mActiveMembership.getCurrencySymbol() != null ? (mActiveMembership.getCurrencySymbol()) : ""));
        // Only the label is bolded; the symbol text that follows stays in normal weight.
        sbCurrencySymbolValue.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.currencySymbol).length(), 0);
        if (TextUtils.isEmpty(mActiveMembership.getCurrencySymbol())) {
            ((TextView) findViewById(R.id.txt_billing_details_currencySymbol)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_billing_details_currencySymbol)).setText(sbCurrencySymbolValue);
            ((TextView) findViewById(R.id.txt_billing_details_currencySymbol)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_billing_details_currencySymbol)).setVisibility(View.GONE);

        }

        //Notes
        SpannableString sbNotesValue = new SpannableString(Constants.mNotes + (mActiveMembership.getNotes()));
        // Notes are built before the check, so a null value would read "null", but the empty check
        // hides the view first.
        sbNotesValue.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mNotes.length(), 0);
        // Non-empty notes set the text and make the view visible again, in case an earlier call
        // hid it.
        if (TextUtils.isEmpty(mActiveMembership.getNotes())) {
            ((TextView) findViewById(R.id.txt_billing_details_notes)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_billing_details_notes)).setText(sbNotesValue);
            ((TextView) findViewById(R.id.txt_billing_details_notes)).setVisibility(View.VISIBLE);

        }


        //Billing cycle
        SpannableString sbBillingCycleValue = new SpannableString(Constants.mBillingcycle + (mActiveMembership.getBilling_cycle()));
        // The raw billing cycle value is shown with a bold Constants.mBillingcycle label.
        sbBillingCycleValue.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mBillingcycle.length(), 0);
        if (TextUtils.isEmpty(mActiveMembership.getBilling_cycle())) {
            ((TextView) findViewById(R.id.txt_billing_details_billing_cycle)).setVisibility(View.GONE);

        } else {
            ((TextView) findViewById(R.id.txt_billing_details_billing_cycle)).setText(sbBillingCycleValue);
            ((TextView) findViewById(R.id.txt_billing_details_billing_cycle)).setVisibility(View.VISIBLE);

        }
//payment types
        SpannableString sbPaymentTypesValue = new SpannableString(Constants.mPaymentTypes + (mActiveMembership.getPayment_type()));
        // The payment type is shown in full after a bold Constants.mPaymentTypes label.
        sbPaymentTypesValue.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mPaymentTypes.length(), 0);
        // The billing-end-date block below calls equals on the same value, so it relies on the
        // payment type being non-null there.
        if (TextUtils.isEmpty(mActiveMembership.getPayment_type())) {
            ((TextView) findViewById(R.id.txt_billing_details_payment_types)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_billing_details_payment_types)).setText(sbPaymentTypesValue);
            ((TextView) findViewById(R.id.txt_billing_details_payment_types)).setVisibility(View.VISIBLE);

        }

//billing end date
        if (!mActiveMembership.getPayment_type().equals("single")) {
            // Runs only for non-"single" memberships; the date is reformatted by CHelper before
            // the empty check below.
            SpannableString sbBillingEndDateValue = new SpannableString(Constants.mBillingEndDate + cHelper.getDateStringToCustom(mActiveMembership.getBilling_end_date()));
            sbBillingEndDateValue.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mBillingEndDate.length(), 0);
            // The check uses the raw end date, so an empty raw value hides the line even though
            // the formatting call has already run.
            if (TextUtils.isEmpty(mActiveMembership.getBilling_end_date()))
                ((TextView) findViewById(R.id.txt_billing_details_billing_end_date)).setVisibility(View.GONE);

            else {
                ((TextView) findViewById(R.id.txt_billing_details_billing_end_date)).setText(sbBillingEndDateValue);
                ((TextView) findViewById(R.id.txt_billing_details_billing_end_date)).setVisibility(View.VISIBLE);

            }
        }

        // The price argument is symbol plus price from loadData, so it is never null for the shown
        // caller.
        SpannableString sbTempPrice = new SpannableString(Constants.mPrice + (mPackagePrice == null ? "" : mPackagePrice));
        sbTempPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, Constants.mPrice.length(), 0);
        sbTempPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), Constants.mPrice.length(), sbTempPrice.length(), 0);
        ((TextView) findViewById(R.id.txt_billing_details_price)).setText(sbTempPrice);
        // Remaining credits are shown in the credits view that other item types use for required
        // credits or paid-on dates.
        String remainingCredits = mActiveMembership.getTotalremainig();
        SpannableString sbCredits = new SpannableString("Remaining Credit: " + (remainingCredits != null ? remainingCredits : ""));
        sbCredits.setSpan(new StyleSpan(Typeface.BOLD), 0, "Remaining Credit: ".length(), 0);
        // The color starts at the length without the trailing space, so the space after the colon
        // is both bold and violet.
        sbCredits.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ElectricViolet)), "Remaining Credit:".length(), sbCredits.length(), 0);
        if (TextUtils.isEmpty(remainingCredits))
            ((TextView) findViewById(R.id.txt_billing_details_credits)).setVisibility(View.GONE);
        else
            ((TextView) findViewById(R.id.txt_billing_details_credits)).setText(sbCredits);

        // The only caller passes -1, so the auto-renew line depends on whether the auto-renew
        // value is non-empty.
        if (mRecuuring_pay_id == -1 && !TextUtils.isEmpty(mAuto_renew)) {
            SpannableString sbAutoRenew = new SpannableString(getString(R.string.auto_renew) + mAuto_renew);
            sbAutoRenew.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.auto_renew).length(), 0);
            ((TextView) findViewById(R.id.txt_billing_details_auto_renew)).setText(sbAutoRenew);
        } else
            ((TextView) findViewById(R.id.txt_billing_details_auto_renew)).setVisibility(View.GONE);
    }

    /**
     * Builds the payment request for the current item and starts PaymentTabsActivity. The
     * request-session branch launches only if payment is required and then returns; the other
     * types share the tail that offers only the Cards tab.
     */
    private void paySecurely() {
        UserSavedPreferences userSavedPreferences = new UserSavedPreferences(BillingDetailsActivity.this);
        UserModel userModel = userSavedPreferences.getUserData();
        // The trainer and user records come from saved preferences; their ids go into every
        // request body.
        BussinessList businessList = userSavedPreferences.getTrainerData();

        PaymentModel paymentModel = new PaymentModel();
        Intent intent = new Intent(this, PaymentTabsActivity.class);


        // The base body holds trainer_id and client_id; each branch below adds its own keys.
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("trainer_id", businessList.getBiztrainer_id());
        bodyParams.put("client_id", userModel.getCustomer_id());

        // The order of instanceof checks matters only for objects matching several types; each
        // known item class appears once.
        if (mObject instanceof PackageDetailBO) {
            paymentModel.setPaymentURL(WebServicesUrlHelper.POST_PAYMENT_PACKAGES);
            paymentModel.setPrice(((PackageDetailBO) mObject).getPkg_price());
            bodyParams.put("pkg_id", String.valueOf(((PackageDetailBO) mObject).getPkg_id()));
            // Pays for a single package unit; the map is attached here and again in the shared
            // tail.
            bodyParams.put("numberofpkg", "1");
            paymentModel.setBodyParams(bodyParams);
        } else if (mObject instanceof OutstandingSinglePaymentBO) {
            // Outstanding payments are identified by mPaymentId, parsed in loadData, not by
            // re-reading the object's id.
            paymentModel.setPaymentURL(WebServicesUrlHelper.POST_PAYMENT_BILLINGS_SINGLE_PAYMENT);
            paymentModel.setPrice(String.valueOf(((OutstandingSinglePaymentBO) mObject).getAmount()));
            bodyParams.put("payment_id",
                    String.valueOf(mPaymentId));
        } else if (mObject instanceof OutstandingRecurringBO) {
            // Recurring payments use the same body keys as single ones and differ only in URL.
            paymentModel.setPaymentURL(WebServicesUrlHelper.POST_PAYMENT_BILLING_RECURRING_PAYMENT);
            paymentModel.setPrice(String.valueOf(((OutstandingRecurringBO) mObject).getAmount()));
            bodyParams.put("payment_id",
                    String.valueOf(mPaymentId));
        } else if (mObject instanceof RequestSessionStep1BO) {
            RequestSessionStep1BO mRequestSessionStep1BO = (RequestSessionStep1BO) mObject;

            // Any value other than exactly "Yes" skips the launch, and the return below then makes
            // the pay button do nothing.
            if (mRequestSessionStep1BO.getPayment_required().equals("Yes")) {
                paymentModel.setPaymentURL(WebServicesUrlHelper.POST_PAYMENT_REQUEST_SESSION_BOOKING);
                paymentModel.setPrice(String.valueOf(mRequestSessionStep1BO.getPrice()));
                paymentModel.setReqCredits(String.valueOf(mRequestSessionStep1BO.getReq_credits()));
                // The tabs are chosen from the numbers: a positive amount adds Cards, and positive
                // credits add Package.
                List<String> paymentTabList = new ArrayList<String>();
                // Quotes and "$" are stripped before parsing. For example, "\"$25\"" becomes 25.0,
                // which adds the Cards tab. An unparsable value throws NumberFormatException.
                float amount = Float.parseFloat(mRequestSessionStep1BO.getPrice().replace("\"", "").replace("$", ""));
                float valueCredits = Float.parseFloat(mRequestSessionStep1BO.getReq_credits().replace("\"", ""));
                // If both the amount and the credits are zero, the tab list is empty but the
                // activity is still started.
                if (amount > 0)
                    paymentTabList.add("Cards");
                if (valueCredits > 0)
                    paymentTabList.add("Package");

                // Marks the body as a request booking and adds template, date and time from the
                // session object.
                bodyParams.put("paymentfor", "requestbooking");
                bodyParams.put("tplid", mRequestSessionStep1BO.getTplid());
                bodyParams.put("booking_date", mRequestSessionStep1BO.getBooking_date());
                bodyParams.put("booking_time", mRequestSessionStep1BO.getBooking_time());
                // Reads the instructor from the EXTRA_PACKAGE1 object, unlike the description
                // code, which checks it for null first.
                bodyParams.put("instructor_id", mInstructorsBO.getId());
                paymentModel.setModelClass(mRequestSessionStep1BO);
                paymentModel.setBodyParams(bodyParams);
                // Passes the user's valid membership credit list so the Package tab can offer
                // them.
                paymentModel.setUserPackageModelList(mRequestSessionStep1BO.getVaildCreditsList().getValidmemvershipcreditlist());
                // The tab list travels as a JSON string produced by JsonParser.
                intent.putExtra("payment_tab_list", JsonParser.toJSONString(paymentTabList));
                intent.putExtra("payment_model", paymentModel);
                // The same comeFrom and iamFrom values are sent on the shared path below.
                intent.putExtra("comeFrom", 1);
                intent.putExtra("iamFrom", "BillingDetailsActivity");
                startActivity(intent);
            }
            // Keeps the session-request flow out of the shared Cards-only launch below, whether or
            // not it launched.
            return;
        }
        // Reached for packages, single and recurring payments, and also when mObject is null or of
        // another type, with only the base ids in the body.
        paymentModel.setBodyParams(bodyParams);

        List<String> paymentTabList = new ArrayList<String>();
        // Items on this path can only be paid by card, so a single tab is offered.
        paymentTabList.add("Cards");
        intent.putExtra("payment_tab_list", JsonParser.toJSONString(paymentTabList));
        intent.putExtra("payment_model", paymentModel);
        // The source markers are identical to the ones sent on the request-session path.
        intent.putExtra("comeFrom", 1);
        intent.putExtra("iamFrom", "BillingDetailsActivity");
        startActivity(intent);
    }

    /**
     * Shared by the hardware back key and the on-screen back view.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the exit animation after the finish that super starts, so the transition plays when
        // this screen closes.
        cHelper.setStopAnimation(this);
    }
}
