/*
 * Shows one session and the action it allows. onCreate chooses a path from the "fromAdapter"
 * extra. A session request is laid out straight from its serializable extras and passed on to
 * billing with no network call. Any other caller's row is parsed from JSON, and its event id is
 * posted to the class-info endpoint. When that reply arrives, showClassInfo fills the text and
 * wires btnAction (and btnDecline for invites) to postAction or pay. postAction posts to the
 * endpoint its button chose and closes the screen on success; pay builds a PaymentModel and opens
 * the payment tabs.
 */
package com.solvilin.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Helper.BroadCastConstants;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.ClassInfo;
import com.solvilin.client.PojoClasses.InstructorsBO;
import com.solvilin.client.PojoClasses.MySchdule;
import com.solvilin.client.PojoClasses.RequestSessionStep1BO;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.JsonParser;
import com.solvilin.client.Supports.MClassesLists;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.model.PaymentModel;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Details of one session: started from the schedule, class, workshop and request-booking screens
 * with the extras "mySchedule"/"package", "fromAdapter" and "paymentURL". A schedule row or class
 * row is shown from the class info, with what it allows: join a free class, pay for a paid one,
 * accept or decline an invite, check in to today's session. A session request is summed up and
 * handed on to BillingDetailsActivity.
 */
public class ScheduleDetailsActivity extends AppCompatActivity {

    private CHelper cHelper;
    private UserSavedPreferences userSavedPreferences;
    /**
     * Read only on the non-request path and used only by pay as the payment endpoint. It stays
     * null for a session request.
     */
    private String paymentURL;
    /**
     * Exactly one of these is set: a schedule row (fromMyScheduleAdapter) or a class or workshop
     * row (fromClassesListAdapter).
     */
    private MySchdule mySchdule;
    private MClassesLists.DataBeanBean dataBeanBean;
    /**
     * Set only when the class-info reply succeeds. isPaid, postAction and pay all read it, and
     * they are reached only from buttons that showClassInfo wires after the assignment.
     */
    private ClassInfo classInfo;

    private TextView txtTitle;
    private TextView txtDetails;
    private TextView txtStatus;
    /**
     * Shown while a request is in flight and hidden first in each callback, whatever the outcome.
     */
    private View progress;
    private Button btnAction;
    /**
     * Made visible only in the invite branch of showClassInfo. postAction disables and re-enables
     * it together with btnAction.
     */
    private Button btnDecline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_details);
        cHelper = new CHelper(this);
        cHelper.setStartAnimation(this);
        userSavedPreferences = new UserSavedPreferences(this);

        txtTitle = (TextView) findViewById(R.id.txtScheduleTitle);
        txtDetails = (TextView) findViewById(R.id.txtScheduleDetails);
        txtStatus = (TextView) findViewById(R.id.txtScheduleStatus);
        progress = findViewById(R.id.scheduleProgress);
        btnAction = (Button) findViewById(R.id.btnScheduleAction);
        btnDecline = (Button) findViewById(R.id.btnScheduleDecline);
        findViewById(R.id.scheduleBackIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String fromAdapter = getIntent().getStringExtra("fromAdapter");
        // This check comes first and returns, so the request path never reads "paymentURL" or
        // "mySchedule" and never loads class info.
        if ("RequestSession".equals(fromAdapter)) {
            showRequestSession();
            return;
        }
        paymentURL = getIntent().getStringExtra("paymentURL");
        // Both the Jackson and the Gson JSON of the callers use the field names as keys.
        Gson gson = new Gson();
        String eventId;
        // Only "fromClassesListAdapter" fills dataBeanBean. Any other value, including a missing
        // extra, is parsed as a schedule row, which keeps the one-of-two rule on these fields.
        if ("fromClassesListAdapter".equals(fromAdapter)) {
            dataBeanBean = gson.fromJson(getIntent().getStringExtra("mySchedule"), MClassesLists.DataBeanBean.class);
            eventId = dataBeanBean.getEvent_id();
            txtTitle.setText(dataBeanBean.getEvent_title());
        } else {
            mySchdule = gson.fromJson(getIntent().getStringExtra("mySchedule"), MySchdule.class);
            eventId = mySchdule.getEvent_id();
            txtTitle.setText(mySchdule.getEvent_title());
        }
        // The title set above stays on screen while loading. showClassInfo then replaces it with
        // the server's title.
        getClassInfo(eventId);
    }

    /**
     * The request from DaySlotSelectionActivity: "package" the step-one answer, "package1" the
     * instructor, "package2" the session type's title and "package3" the chosen time.
     */
    private void showRequestSession() {
        final RequestSessionStep1BO requestSessionStep1BO = (RequestSessionStep1BO) getIntent().getSerializableExtra("package");
        final InstructorsBO instructorsBO = (InstructorsBO) getIntent().getSerializableExtra("package1");
        txtTitle.setText(getIntent().getStringExtra("package2"));
        // The date from step one is reformatted by cHelper, and the time chosen on the previous
        // screen ("package3") follows it.
        txtDetails.setText(cHelper.getDateStringToCustom(requestSessionStep1BO.getBooking_date()) + "  " + getIntent().getStringExtra("package3")
                + "\nDuration: " + requestSessionStep1BO.getBooking_duration()
                + "\nInstructor: " + instructorsBO.getName()
                + "\nLocation: " + requestSessionStep1BO.getLocation()
                + "\nPrice: " + requestSessionStep1BO.getPrice()
                + "\nCredits: " + requestSessionStep1BO.getReq_credits());
        // Continue starts billing without finishing this screen, so Back returns here.
        btnAction.setText("Continue");
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleDetailsActivity.this, BillingDetailsActivity.class);
                intent.putExtra(BillingDetailsActivity.EXTRA_PACKAGE, requestSessionStep1BO);
                intent.putExtra(BillingDetailsActivity.EXTRA_PACKAGE1, instructorsBO);
                startActivity(intent);
            }
        });
    }

    private void getClassInfo(String eventId) {
        progress.setVisibility(View.VISIBLE);
        Ion.with(this)
                .load(WebServicesUrlHelper.POST_CLASSINFO)
                .setTimeout(Constants.TIMEOUT_EXCEPTION)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("trainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                .setBodyParameter("client_id", userSavedPreferences.getUserData().getCustomer_id())
                .setBodyParameter("event_id", eventId)
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        // Hidden before any branch so that a failure, an error reply and a success
                        // all clear it.
                        progress.setVisibility(View.GONE);
                        // On a network error or timeout no class info exists, so the message goes
                        // in the details text and no action button appears.
                        if (e != null) {
                            e.printStackTrace();
                            txtDetails.setText(getResources().getString(R.string.error_msg));
                        } else if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                            if (result.getResult().get("success").getAsBoolean()) {
                                // classInfo must be assigned before showClassInfo runs, because
                                // that method and every button handler it wires read it.
                                classInfo = new Gson().fromJson(result.getResult().get("data"), ClassInfo.class);
                                showClassInfo();
                            } else {
                                // A reply with success false carries its reason as a string under
                                // "error", shown in place of the details.
                                txtDetails.setText(result.getResult().get("error").getAsString());
                            }
                        } else {
                            CustomAlerts.requestMessages(ScheduleDetailsActivity.this, result.getHeaders().code());
                        }
                    }
                });
    }

    private void showClassInfo() {
        txtTitle.setText(classInfo.getTitle());
        // A "0" part is left out. For example, hours "1" and minutes "30" give "1 hr 30 min";
        // hours "2" and minutes "0" give "2 hr ", trimmed below.
        String duration = ("0".equals(classInfo.getDuration_hours()) ? "" : classInfo.getDuration_hours() + " hr ")
                + ("0".equals(classInfo.getDuration_min()) ? "" : classInfo.getDuration_min() + " min");
        // For example, a paid class with price "10" and credits "2" shows "10 or 2 credits"; with
        // credits "0" it shows "10". An unpaid class shows "Free" whatever its price.
        String price = isPaid() ? classInfo.getPrice() + ("0".equals(classInfo.getReq_credits()) ? "" : " or " + classInfo.getReq_credits() + " credits") : "Free";
        txtDetails.setText(cHelper.getDateStringToCustom(classInfo.getEvent_date()) + "  " + classInfo.getStart()
                + "\nDuration: " + duration.trim()
                + "\nInstructor: " + classInfo.getInstructor()
                + "\nLocation: " + classInfo.getEvent_location()
                + "\nPrice: " + price
                + "\nPlaces taken: " + classInfo.getAttendees() + " of " + classInfo.getCapacity()
                + "\n\n" + classInfo.getDescription()
                + "\n\nWe supply: " + classInfo.getWhat_we_supply()
                + "\nBring: " + classInfo.getThings_to_bring());

        // A non-null dataBeanBean means a class or workshop row. Otherwise, by the one-of-two
        // rule, mySchdule is set and the else branches can read it.
        if (dataBeanBean != null) {
            // A class or workshop: bookable while the server allows it, else its booking status.
            txtStatus.setText(dataBeanBean.getClass_booking_status());
            // Only the exact value "Yes" shows the button. Any other value leaves only the booking
            // status on screen.
            if ("Yes".equals(classInfo.getIsAllowedBooking())) {
                showAction(isPaid() ? "Book and pay" : "Join class", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPaid()) {
                            // A class has no booking yet, so null is passed and pay leaves
                            // booking_id out of the form.
                            pay(null);
                        } else {
                            postAction(WebServicesUrlHelper.POST_REQUEST_JOINWITHOUT_CLASS);
                        }
                    }
                });
            }
        } else if ("sessions_invites".equals(mySchdule.getSession_from())) {
            // A paid invite goes to payment with the row's booking id. A free one is accepted by a
            // direct post.
            txtStatus.setText("Invite");
            showAction("Accept", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPaid()) {
                        pay(mySchdule.getBooking_id());
                    } else {
                        postAction(WebServicesUrlHelper.POST_WITHOUT_PAYMENT_INVITES_BOOKING);
                    }
                }
            });
            btnDecline.setVisibility(View.VISIBLE);
            btnDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining is a direct post whatever the price, and it uses the same success
                    // handling as Accept.
                    postAction(WebServicesUrlHelper.POST_DECLINE_BOOKEDSESSION);
                }
            });
        } else {
            // Any other schedule row shows its accept status. Only today's confirmed, uncancelled
            // sessions get a further action.
            txtStatus.setText(mySchdule.getAccept_status());
            // Today's sessions (the dashboard pager's) can be checked in to once confirmed.
            if ("MySchedule".equals(mySchdule.getSession_from()) && "Accepted".equals(mySchdule.getAccept_status())
                    && "0".equals(mySchdule.getIs_cancelled())) {
                // A check-in status of "1" replaces the button with a label, so a session cannot
                // be checked in to twice from here.
                if ("1".equals(classInfo.getCheckin_status())) {
                    txtStatus.setText("Checked in");
                } else {
                    showAction("Check in", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postAction(WebServicesUrlHelper.POST_CHECKIN_BOOKEDSESSIONS);
                        }
                    });
                }
            }
        }
    }

    private boolean isPaid() {
        // Only the exact text "1" counts as paid. A null or any other value is treated as free.
        return "1".equals(classInfo.getIs_paid());
    }

    /**
     * There is one action button, so each branch of showClassInfo wires at most one primary action
     * through it.
     */
    private void showAction(String text, View.OnClickListener listener) {
        btnAction.setText(text);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setOnClickListener(listener);
    }

    /**
     * Joins, accepts, declines or checks in. On success the class list and the dashboard are told
     * to reload and the screen closes.
     */
    private void postAction(String url) {
        progress.setVisibility(View.VISIBLE);
        // Both buttons are disabled so a second tap cannot post again while this request is
        // pending. The callback re-enables them for every outcome.
        btnAction.setEnabled(false);
        btnDecline.setEnabled(false);
        Ion.with(this)
                .load(url)
                .setTimeout(Constants.TIMEOUT_EXCEPTION)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("trainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id())
                .setBodyParameter("client_id", userSavedPreferences.getUserData().getCustomer_id())
                .setBodyParameter("event_id", classInfo.getEvent_id())
                .setBodyParameter("booking_id", mySchdule == null ? "" : mySchdule.getBooking_id())
                .asJsonObject()
                .withResponse()
                .setCallback(new FutureCallback<Response<JsonObject>>() {
                    @Override
                    public void onCompleted(Exception e, Response<JsonObject> result) {
                        progress.setVisibility(View.GONE);
                        btnAction.setEnabled(true);
                        btnDecline.setEnabled(true);
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(ScheduleDetailsActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        } else if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                            if (result.getResult().get("success").getAsBoolean()) {
                                Toast.makeText(ScheduleDetailsActivity.this, result.getResult().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                // Both refresh broadcasts go out after every successful action
                                // (join, accept, decline or check-in), whichever screen is
                                // listening.
                                sendBroadcast(new Intent(BroadCastConstants.REFRESH_CLASSES_LIST));
                                sendBroadcast(new Intent(BroadCastConstants.REFRESH_AFTER_SESSION_INVITES_DECLINED));
                                // The screen closes only on success. After an error or a failed
                                // reply it stays open with the buttons enabled again, so the user
                                // can retry.
                                finish();
                            } else {
                                Toast.makeText(ScheduleDetailsActivity.this, result.getResult().get("error").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            CustomAlerts.requestMessages(ScheduleDetailsActivity.this, result.getHeaders().code());
                        }
                    }
                });
    }

    /**
     * Hands a paid class (or a paid invite, with its booking id) on to the payment screens, at the
     * payment URL this screen was started with. Cards are offered for a price, packages for
     * credits.
     */
    private void pay(String bookingId) {
        PaymentModel paymentModel = new PaymentModel();
        paymentModel.setPaymentURL(paymentURL);
        paymentModel.setPrice(classInfo.getPrice());
        paymentModel.setReqCredits(classInfo.getReq_credits());
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("trainer_id", userSavedPreferences.getTrainerData().getBiztrainer_id());
        bodyParams.put("client_id", userSavedPreferences.getUserData().getCustomer_id());
        bodyParams.put("event_id", classInfo.getEvent_id());
        // Only an accepted invite passes a booking id. A class payment posts without the key.
        if (bookingId != null) {
            bodyParams.put("booking_id", bookingId);
        }
        paymentModel.setBodyParams(bodyParams);
        // The credit list may be absent from the reply, in which case the model's package list
        // stays null.
        if (classInfo.getVaildCreditsList() != null) {
            paymentModel.setUserPackageModelList(classInfo.getVaildCreditsList().getValidmemvershipcreditlist());
        }
        List<String> paymentTabList = new ArrayList<>();
        // The tabs follow the amounts. For example, price "10" and credits "0" give only Cards,
        // and price "0" with credits "3" gives only Package.
        if (Float.parseFloat(classInfo.getPrice()) > 0) {
            paymentTabList.add("Cards");
        }
        if (Float.parseFloat(classInfo.getReq_credits()) > 0) {
            paymentTabList.add("Package");
        }
        Intent intent = new Intent(this, PaymentTabsActivity.class);
        intent.putExtra("payment_tab_list", JsonParser.toJSONString(paymentTabList));
        intent.putExtra("payment_model", paymentModel);
        intent.putExtra("comeFrom", 1);
        intent.putExtra("iamFrom", "ScheduleDetailsActivity");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The stop animation is set after super.onBackPressed has begun closing the screen.
        cHelper.setStopAnimation(this);
    }
}
