/*
 * Loads the signed-in customer's businesses and routes on how many come back. A single business is
 * saved and opened straight in HomeDrawerActivity, several are listed in a RecyclerView to pick
 * from, and none leads to GenericSignUpActivity. onCreate first builds the views and helpers, then
 * reads the customer id and starts the Ion request. Its callback dismisses the dialog, hides the
 * inline progress layout, and then navigates, fills the list, or shows a toast or alert.
 */
package com.solvilin.client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Adapters.ASelectBusinessAdapter;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class SelectBusinessActivity extends AppCompatActivity {

    /**
     * The inline progress layout is hidden once a handled response arrives; the alert layout is
     * shown only when the server returns an empty list.
     */
    private RelativeLayout reProgressBar, reEmptyAlert;
    private RecyclerView reCySelectBusiness;

    private ASelectBusinessAdapter aSelectBusinessAdapter;
    /**
     * Sent as the client id form field; it stays empty when the saved user data can't be read.
     */
    private String clientId = "";
    private UserSavedPreferences userSavedPreferences;
    private ProgressDialog progressDialog;
    CHelper cHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_business);
        // Must run first, because the lines below use userSavedPreferences and cHelper, which it
        // creates.
        initializeObject();
        if (getIntent() != null) {
            try {
                // If getUserData returns null, the call on it throws, the exception is caught like
                // any other, and the request still goes out with an empty id.
                clientId = userSavedPreferences.getUserData().getCustomer_id();
            } catch (Exception e) {
                e.printStackTrace();
                clientId = "";
            }
        }
        // With no connection, no request is made and no dialog is created.
        if (cHelper.isConnectingToInternet()) {
            progressDialog = cHelper.loadProgressDialog();
            getBusinessList(clientId);
        } else {
            Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void initializeObject() {
        try {
            reCySelectBusiness = (RecyclerView) findViewById(R.id.sb_ry);

            reProgressBar = (RelativeLayout) findViewById(R.id.sb_pa_lay_progress_bar);
            reEmptyAlert = (RelativeLayout) findViewById(R.id.sb_pa_lay_empty_alert);

            userSavedPreferences = new UserSavedPreferences(this);

            cHelper = new CHelper(this);
            cHelper.setStartAnimation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter on each call and stacks rows vertically; it is reached only when more
     * than one business comes back.
     */
    private void setRecyclerView(List<BussinessList> dataBeanList) {
        aSelectBusinessAdapter = new ASelectBusinessAdapter(dataBeanList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        reCySelectBusiness.setLayoutManager(mLayoutManager);
        reCySelectBusiness.setItemAnimator(new DefaultItemAnimator());
        reCySelectBusiness.setAdapter(aSelectBusinessAdapter);
    }

    /**
     * Posts device type, device unique value and client id as form fields with basic auth and two
     * headers, and waits up to Constants.TIMEOUT_EXCEPTION (100000 ms). Ion then calls onCompleted
     * with either an exception or the response.
     */
    private void getBusinessList(String clientId) {
        Ion.with(this)
                .load(WebServicesUrlHelper.POST_BUSINESS_LIST)
                .setTimeout(Constants.TIMEOUT_EXCEPTION)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter(Constants.SB_GET_CLIENT_ID_KEY, clientId)
                .asJsonObject()
                .withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                Gson gson = new Gson();
                // The dialog is dismissed on every outcome.
                cHelper.dismissProgressDialog(progressDialog);
                // A non-null exception means there is no usable response, such as a timeout, a
                // connection failure or a body that is not JSON, so the status checks are skipped.
                if (e != null) {
                    hideProgressBar();
                    Toast.makeText(SelectBusinessActivity.this, "Bad network connection.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (result != null) {
                    // The body is read only for HTTP 200.
                    if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                        try {
                            // A missing "success" or "data" key makes get return null, and the
                            // call on it throws the NullPointerException caught below.
                            if (result.getResult().get("success").getAsBoolean()) {
                                // "data" is parsed and saved only from a successful response. The
                                // raw JSON of the list is persisted whatever its size, including
                                // an empty list.
                                ArrayList<BussinessList> mBusinessList = gson.fromJson(result.getResult().get("data").toString(), new TypeToken<ArrayList<BussinessList>>() {
                                }.getType());
                                userSavedPreferences.saveUserBusinessList(result.getResult().get("data").toString());
                                if (mBusinessList.size() > 0) {
                                    // With exactly one business, it is stored as the trainer data
                                    // and the home screen opens directly, skipping the picker.
                                    if (mBusinessList.size() == 1) {
                                        hideProgressBar();
                                        // This local shadows the field of the same name; both wrap
                                        // this activity.
                                        UserSavedPreferences userSavedPreferences = new UserSavedPreferences(SelectBusinessActivity.this);
                                        userSavedPreferences.saveTrainerData(mBusinessList.get(0));
                                        Intent intent = new Intent(SelectBusinessActivity.this, HomeDrawerActivity.class);

                                        // The extras carry that single entry's id, name and image
                                        // under the Constants keys.
                                        intent.putExtra(Constants.SB_BIZTRAINER_ID_KEY, mBusinessList.get(0).getBiztrainer_id());
                                        intent.putExtra(Constants.SB_BUSINESS_NAME_KEY, mBusinessList.get(0).getBusiness_name());
                                        intent.putExtra(Constants.SB_BUSINESS_PROFILE_IMAGE_KEY, mBusinessList.get(0).getBusiness_profile_image());
                                        // The key is the literal "comeFrom", not
                                        // Constants.COME_FROM ("come_from"), so the receiver must
                                        // use this exact spelling.
                                        intent.putExtra("comeFrom", 0);
                                        startActivity(intent);
                                        // Finishing removes this screen from the back stack, so
                                        // Back from the home screen does not return here.
                                        finisActivity();
                                    } else {
                                        setRecyclerView(mBusinessList);
                                        hideProgressBar();
                                    }
                                } else {
                                    // An empty list shows the empty alert, then immediately opens
                                    // sign-up and finishes this screen.
                                    hideProgressBar();
                                    showEmptyAlert();
                                    goToInitialSetup();
                                }
                            } else {
                                hideProgressBar();
                                Toast.makeText(SelectBusinessActivity.this, "UnSuccess response from server", Toast.LENGTH_LONG).show();
                            }
                        } catch (JsonSyntaxException | NullPointerException ex) {
                            // Catches malformed "data" and missing keys; other runtime exceptions
                            // are not caught here.
                            ex.printStackTrace();
                            hideProgressBar();
                            Toast.makeText(SelectBusinessActivity.this, "Error : Json response changed(Old to New ,please check web team)", Toast.LENGTH_LONG).show();
                        }
                    } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                        // Each of the four handled error codes hides the progress layout and
                        // passes the code to CustomAlerts.requestMessages, which picks the
                        // message.
                        hideProgressBar();
                        CustomAlerts.requestMessages(SelectBusinessActivity.this, result.getHeaders().code());

                    } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                        hideProgressBar();
                        CustomAlerts.requestMessages(SelectBusinessActivity.this, result.getHeaders().code());

                    } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                        hideProgressBar();
                        CustomAlerts.requestMessages(SelectBusinessActivity.this, result.getHeaders().code());

                    } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                        hideProgressBar();
                        CustomAlerts.requestMessages(SelectBusinessActivity.this, result.getHeaders().code());
                    }
                }
            }
        });
    }

    public void hideProgressBar() {
        // GONE makes the layout take no space once hidden.
        reProgressBar.setVisibility(View.GONE);
    }

    public void showProgress() {
        reProgressBar.setVisibility(View.VISIBLE);
    }

    private void showEmptyAlert() {
        reEmptyAlert.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter exists only after a response with several businesses; each resume redraws
        // every row from the adapter's list.
        if (aSelectBusinessAdapter != null) {
            aSelectBusinessAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finishing after starting sign-up keeps Back from returning to the empty list.
     */
    public void goToInitialSetup() {
        try {
            Intent intent = new Intent(this, GenericSignUpActivity.class);
            startActivity(intent);
            finisActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finisActivity(){
        finish();
    }

    @Override
    public void onBackPressed() {
        // Defers to the default behaviour, which finishes this activity.
        super.onBackPressed();
    }
}
