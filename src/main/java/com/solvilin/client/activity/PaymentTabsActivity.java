/*
 * Runs a tabbed payment screen and the network calls that pay for a booking. onCreate reads the
 * payment model, tab list and caller tags from the Intent, then builds a ViewPager whose adapter
 * gets the tab titles, the model and comeFrom. Callers pay through three public methods: doPayment
 * fetches a Stripe publishable key, turns the card into a token, registers it with addOrUpdateCard
 * and then charges; initiateDirectCardPayment and initiateDirectCreditPayment set the payment
 * method in the model's body parameters and charge at once. Each charge goes through makePayment,
 * which posts those parameters to the model's payment URL and reports back through
 * PaymentListener, while one shared progress dialog covers the whole chain.
 */
package com.solvilin.client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.solvilin.client.Adapters.ViewPagerAdapterForPayment;
import com.solvilin.client.Helper.FontManager;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.UserModel;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.model.PaymentModel;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class PaymentTabsActivity extends AppCompatActivity {

    /**
     * Intent extra keys that callers use to pass the payment model (Serializable) and the
     * bracketed tab-title list read in getSerializedData.
     */
    public static final String EXTRA_PAYMENT_MODEL = "payment_model";
    public static final String EXTRA_PAYMENT_TAB_LIST = "payment_tab_list";

    /**
     * Values sent as the "paymentmethod" body parameter: the first after a card is saved, the
     * second for a credit-balance payment.
     */
    private static final String CREDIT_CARD = "creditcard";
    private static final String VALID_CREDITS = "validcredits";

    private TabLayout slidingTabLayoutMainFragment;
    private ViewPagerAdapterForPayment viewPagerAdapterForPayment;
    private ViewPager viewPagerMainFragment;
    private TextView actionBarBackIcon;
    private ProgressDialog mProgressDialog;

    /**
     * Holds the URL and body parameters for makePayment; the initiate methods change its parameter
     * map in place, so a later charge from this screen sends every key set by an earlier one.
     */
    private PaymentModel mPaymentModel;
    private String mPaymentTabList;
    private CHelper cHelper;
    /**
     * The initial 10 is always replaced in onCreate, where a missing "comeFrom" extra gives 0; the
     * value is handed to the pager adapter and forwarded to HomeDrawerActivity after a successful
     * payment.
     */
    private int comeFrom = 10;
    private String iamFrom,bookingDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_tabs);
        cHelper = new CHelper(this);
        cHelper.setStartAnimation(this);
        comeFrom = getIntent().getIntExtra("comeFrom",0);
        // Must run before setViewPager, which needs mPaymentTabList and mPaymentModel;
        // initComponents must also run first so the pager and tab views have been found.
        getSerializedData();
        initComponents();
        setFontAwesome();
        setViewPager();
        setActionbarFile();
    }

    public void setActionbarFile() {


        // The background is only replaced when a file exists at the path saved in preferences;
        // otherwise the layout's own background stays.
        File fileTopActionBar = new File(new CustomAppSharedPreference(this).getFilePathTopActionBg());
        if (fileTopActionBar != null && fileTopActionBar.exists()) {
            LinearLayout actionBar = (LinearLayout)findViewById(R.id.bg);
            Bitmap bitmap = BitmapFactory.decodeFile(fileTopActionBar.getAbsolutePath());

            BitmapDrawable background = new BitmapDrawable(bitmap);
            actionBar.setBackgroundDrawable(background);

        }

    }

    private void getSerializedData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // iamFrom may be null when the extra is absent; it is still forwarded and saved
                // after a successful payment.
                iamFrom = getIntent().getStringExtra("iamFrom");
                if (intent.hasExtra(EXTRA_PAYMENT_TAB_LIST)) {
                    mPaymentTabList = getIntent().getStringExtra(EXTRA_PAYMENT_TAB_LIST);
                }

                if(intent.hasExtra(EXTRA_PAYMENT_MODEL)) {
                    mPaymentModel = (PaymentModel) getIntent().getSerializableExtra(EXTRA_PAYMENT_MODEL);
                }
                if(intent.hasExtra("bookedDate")) {
                    bookingDate = getIntent().getStringExtra("bookedDate");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if reading the Intent threw, so a missing tab list falls back to a single
        // "Cards" tab, serialized by JsonParser to feed getTabsFromArray.
        if(mPaymentTabList == null) {
            ArrayList<String> mTabs = new ArrayList<>();
            mTabs.add("Cards");
            mPaymentTabList = JsonParser.toJSONString(mTabs);
        }
    }

    /**
     * Expects a bracketed, comma-separated string of at least two characters. The outer characters
     * are dropped, the rest is split on commas, ignoring spaces around them, and quotes are removed.
     * For example "[\"a\", b]" gives {"a", "b"}. "[]" gives one empty entry, and anything shorter
     * than two characters throws.
     */
    private String[] getTabsFromArray(String tabList) {

        String arr[] = tabList.substring(1, tabList.length()-1).split("\\s*,\\s*");

        for(int i = 0; i < arr.length; i++){
            arr[i] = arr[i].replace("\"", "");
        }

        return arr;

    }

    private void initComponents() {
        viewPagerMainFragment = (ViewPager) findViewById(R.id.viewPagerPayment);
        slidingTabLayoutMainFragment = (TabLayout) findViewById(R.id.slidingTabLayoutMainFragment);
        actionBarBackIcon = (TextView) findViewById(R.id.actionBarBackIcon);
        actionBarBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setViewPager() {

        // The tab string is parsed twice, once for the titles and once for their count, so the
        // count always equals the number of titles.
        viewPagerAdapterForPayment = new ViewPagerAdapterForPayment(getSupportFragmentManager(),getTabsFromArray(mPaymentTabList),getTabsFromArray(mPaymentTabList).length, mPaymentModel,comeFrom);

        viewPagerMainFragment.setAdapter(viewPagerAdapterForPayment);

        // A limit of 2 keeps up to two pages on each side of the current one alive, so with three
        // tabs none is rebuilt while swiping.
        viewPagerMainFragment.setOffscreenPageLimit(2);
        if(mPaymentModel.getUserPackageModelList() != null && mPaymentModel.getUserPackageModelList().size() > 0) {
            viewPagerMainFragment.setCurrentItem(0);
        }else{
            viewPagerMainFragment.setCurrentItem(0);
        }
        // Called after setAdapter so the TabLayout builds one tab per adapter page and follows the
        // pager's selection.
        slidingTabLayoutMainFragment.setupWithViewPager(viewPagerMainFragment);
    }


    private void setFontAwesome() {

        Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "FontAwesome/font_a.ttf");
        FontManager.markAsIconContainer(findViewById(R.id.actionBarBackIcon), iconFont);
    }


    /**
     * Reached directly by callers or from addOrUpdateCard once a card token has been stored on the
     * server.
     */
    public void initiateDirectCardPayment(PaymentListener listener) {

        // The map from the model is changed and set back before makePayment reads it again, so
        // "paymentmethod" is part of the charge request.
        Map<String ,String> map = mPaymentModel.getBodyParams();
        map.put("paymentmethod", CREDIT_CARD);
        mPaymentModel.setBodyParams(map);
        makePayment(listener);

    }

    /**
     * Like the card path, but tags the charge as a credit payment and adds the session_id that the
     * charge request sends with it.
     */
    public void initiateDirectCreditPayment(String sessionId, PaymentListener listener) {

        Map<String ,String> map = mPaymentModel.getBodyParams();
        map.put("paymentmethod", VALID_CREDITS);
        map.put("session_id", sessionId);
        mPaymentModel.setBodyParams(map);
        makePayment(listener);

    }

    /**
     * Starts a chain of three requests: business info for the publishable key, then the Stripe
     * token, then addOrUpdateCard, which leads to makePayment. Every failure step calls
     * listener.paymentFailed when a listener is given and closes the progress dialog.
     */
    public void doPayment(final Card card, final PaymentListener listener) {

        // show progressbar
        showProgress();

        UserSavedPreferences savedPreferences = new UserSavedPreferences(this);
        // The saved trainer data supplies biztrainer_id, the business whose Stripe key is fetched.
        final BussinessList bussinessList = savedPreferences.getTrainerData();

        Ion.with(this)
                .load(WebServicesUrlHelper.POST_BUSINESS_INFO)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("biztrainer_id", bussinessList.getBiztrainer_id())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        // A transport or parse error ends the chain here; the card is never
                        // tokenized.
                        if (e != null) {
                            if(listener != null) {
                                listener.paymentFailed();
                            }
                            dismissProgress();
                        } else if (result != null) {
                            // Both a non-success HTTP code and a JSON body with "success" false
                            // end with the same toast and failure callback.
                            if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                if (result.getResult().get("success").getAsBoolean()) {

                                    // The publishable key comes from
                                    // data.stripe_payments_public_key in the response and is the
                                    // only value taken from it.
                                    final String pubKey = result.getResult().getAsJsonObject("data").get("stripe_payments_public_key").getAsString();

                                    try {

                                        // The Stripe SDK is built with the key from the server and
                                        // creates the token asynchronously, reporting through
                                        // TokenCallback.
                                        Stripe stripe = new Stripe(PaymentTabsActivity.this, pubKey);
                                        stripe.createToken(card, new TokenCallback() {
                                            @Override
                                            public void onError(Exception error) {
                                                Log.e("doPayment_error", error.getLocalizedMessage());
                                                Toast.makeText(PaymentTabsActivity.this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                                if(listener != null) {
                                                    listener.paymentFailed();
                                                }
                                                dismissProgress();
                                            }

                                            @Override
                                            public void onSuccess(Token token) {
                                                // The progress dialog stays open here;
                                                // addOrUpdateCard and then makePayment reuse it.
                                                addOrUpdateCard(token,listener);
                                            }
                                        });

                                    } catch (AuthenticationException e1) {
                                        // If the key is rejected when the Stripe object is built,
                                        // only the dialog is closed and the listener is not
                                        // notified.
                                        e1.printStackTrace();
                                        dismissProgress();
                                    }
                                } else {
                                    if(listener != null) {
                                        listener.paymentFailed();
                                    }
                                    dismissProgress();
                                    Toast.makeText(PaymentTabsActivity.this,"Unable fetch business info data!",Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                if(listener != null) {
                                    listener.paymentFailed();
                                }
                                dismissProgress();
                                Toast.makeText(PaymentTabsActivity.this,"Unable fetch business info data!",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the Stripe token id to the server with the trainer id and the logged-in customer's id;
     * only when the server reports success does it go on to charge through
     * initiateDirectCardPayment.
     */
    private void addOrUpdateCard(Token token, final PaymentListener listener) {

        UserSavedPreferences savedPreferences = new UserSavedPreferences(this);
        UserModel userModel = savedPreferences.getUserData();
        BussinessList bussinessList = savedPreferences.getTrainerData();

        Ion.with(this)
                .load(WebServicesUrlHelper.POST_UPDATE_CARD)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("trainer_id", bussinessList.getBiztrainer_id())
                .setBodyParameter("stripeToken", token.getId())
                .setBodyParameter("client_id", userModel.getCustomer_id())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        if (e != null) {
                            if(listener != null ) {
                                listener.paymentFailed();
                            }
                            e.printStackTrace();
                            dismissProgress();
                        } else if(result != null) {
                            if(result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                if(result.getResult().get("success").getAsBoolean()) {
                                    // The dialog is not closed on this path, because makePayment's
                                    // showProgress finds it still showing and keeps the same
                                    // dialog.
                                    initiateDirectCardPayment(listener);
                                } else {
                                    if(listener != null ) {
                                        listener.paymentFailed();
                                    }
                                    Toast.makeText(PaymentTabsActivity.this, "Unable to update Card Details!",Toast.LENGTH_SHORT).show();
                                    dismissProgress();
                                }
                            } else {
                                if(listener != null ) {
                                    listener.paymentFailed();
                                }
                                Toast.makeText(PaymentTabsActivity.this,"Unable to update Card Details!",Toast.LENGTH_SHORT).show();
                                dismissProgress();
                            }
                        }
                    }
                });

    }


    /**
     * Posts the device fields plus every entry in the model's body parameters to the model's
     * payment URL. Any exception while building the request is printed and swallowed, so the
     * listener is not called in that case.
     */
    private void makePayment(final PaymentListener listener) {

        try {

            // show progressbar
            showProgress();

            // The builder is kept in a variable because the body parameters are added in a loop
            // before the request is sent.
            Builders.Any.B ionBuilder = Ion.with(this)
                    .load(mPaymentModel.getPaymentURL());
            ionBuilder.basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                    .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES);

            // Each key in the map becomes one form field, so the card and credit paths differ only
            // in the keys the initiate methods added.
            Map<String, String> map = mPaymentModel.getBodyParams();
            for (String key: map.keySet()) {
                ionBuilder.setBodyParameter(key, map.get(key));
            }

            ionBuilder.asJsonObject()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<JsonObject>>() {
                        @Override
                        public void onCompleted(Exception e, Response<JsonObject> result) {
                            // On a request error only paymentFailed fires; the dialog is still
                            // closed at the end of the callback.
                            if (e != null) {
                                if(listener != null ) {
                                    listener.paymentFailed();
                                }
                                e.printStackTrace();
                            } else if(result != null) {
                                if(result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                                    // paymentSuccess is called before any navigation, so the
                                    // listener runs while this activity is still open.
                                    if(result.getResult().get("success").getAsBoolean()) {
                                        if(listener != null ) {
                                            listener.paymentSuccess();
                                        }


                                        // The server's reply decides where to go next: a "message"
                                        // reopens HomeDrawerActivity with SINGLE_TOP, reusing it
                                        // if it is already on top, while a "paid_status" shows
                                        // that status and restarts the task. If data has neither,
                                        // the screen stays open.
                                        if(result.getResult().getAsJsonObject("data").has("message")) {

                                            Toast.makeText(PaymentTabsActivity.this, result.getResult().getAsJsonObject("data").get("message").getAsString(),Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(PaymentTabsActivity.this, HomeDrawerActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            intent.putExtra("comeFrom",comeFrom);
                                            intent.putExtra("iamFrom",iamFrom);
                                            startActivity(intent);
                                            finish();
                                        } else if(result.getResult().getAsJsonObject("data").has("paid_status")) {
                                            Toast.makeText(PaymentTabsActivity.this, "Paid Status: " + result.getResult().getAsJsonObject("data").get("paid_status").getAsString(),Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(PaymentTabsActivity.this, HomeDrawerActivity.class);
                                            // CLEAR_TASK together with NEW_TASK removes every
                                            // activity in the task, so back cannot return to the
                                            // payment flow after this.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.putExtra("comeFrom",comeFrom);
                                            intent.putExtra("iamFrom",iamFrom);
                                            startActivity(intent);
                                            finish();
                                        }

                                        // Saved on every successful response, whichever branch ran
                                        // above.
                                        new UserSavedPreferences(PaymentTabsActivity.this).saveiAmFrom(iamFrom);

                                    } else {

                                        if(listener != null ) {
                                            listener.paymentFailed();
                                        }
                                        // On a reported failure, the toast shows the server's
                                        // "error" text instead of a fixed message.
                                        Toast.makeText(PaymentTabsActivity.this, result.getResult().get("error").getAsString(),Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    if(listener != null ) {
                                        listener.paymentFailed();
                                    }
                                    Toast.makeText(PaymentTabsActivity.this,"Unable to do payment!",Toast.LENGTH_SHORT).show();
                                }
                            }
                            // dismiss progressbar
                            dismissProgress();
                        }
                    });



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a new, non-cancelable dialog only when none is showing, so nested calls in the
     * doPayment chain show one dialog, not a stack of them.
     */
    private void showProgress() {
        if(mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(this,
                    null, "Loading...", false, false);
        }
    }

    /**
     * The field is not cleared after dismissing; the next showProgress sees it is not showing and
     * makes a fresh dialog.
     */
    private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Reports the final result of a payment attempt to the caller; each public payment method
     * accepts null and then skips the callback.
     */
    public interface PaymentListener {

        public void paymentSuccess();

        public void paymentFailed();

    }

    @Override
    public void onBackPressed() {
        // The stop animation is requested after the default back handling has started finishing
        // the activity.
        super.onBackPressed();
        cHelper.setStopAnimation(this);
    }
}
