/*
 * Shows a sign-up form, checks its four fields and posts them to the registration endpoint through
 * MakeNetworkCall. The reply comes back asynchronously through getResponseFromNetwork, which the
 * activity implements, and is routed by the request-type tag to parseRegisterValue. A successful
 * registration opens the login screen with the new email and closes this one; a failure is shown
 * as a toast. Background images for the top and bottom areas are loaded from file paths kept in
 * the app's shared preferences when those files exist.
 */
package com.solvilin.client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.MNetWork;
import com.solvilin.client.Supports.MRegister;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.interfacev.GetNetworkResponse;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomEditText;
import com.solvilin.client.utility.CustomTextViewBold;
import com.solvilin.client.utility.MakeNetworkCall;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomSignUpActivity extends AppCompatActivity implements GetNetworkResponse {
    private CustomTextViewBold txtSignIn;
    private CHelper cHelper;
    private CustomEditText edtFirstName, edtLastName, edtEmail, edtPassword;
    private CustomButton btnSignUp;
    private MakeNetworkCall makeNetworkCall;
    /**
     * Tag sent with the register request and matched in getResponseFromNetwork to recognise its
     * reply.
     */
    private final String REQUEST_TYPE_REGISTER_URL = "get_register_details";
    private UserSavedPreferences userSavedPreferences;
    private ProgressDialog progressDialog;
    private RelativeLayout rePaSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_signup);
        // The screen slides in from the right; the back and sign-in paths use the reverse pair so
        // it slides out the same way.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        initializeObject();
        fontAwesomeTextIconLoad();
        setOnClickListeners();
        setActionbarFile();
        setBottomBackgroundFile();
    }

    public void setActionbarFile() {

        File fileTopActionBar = new File(new CustomAppSharedPreference(this).getFilePathRegisterScreenTop());
        // The image is applied only when the stored file exists; otherwise the layout keeps the
        // background from its XML.
        if (fileTopActionBar != null && fileTopActionBar.exists()) {
            LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.background);
            Bitmap bitmap = BitmapFactory.decodeFile(fileTopActionBar.getAbsolutePath());
            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
            backgroundLayout.setBackgroundDrawable(background);
        }
    }

    public void setBottomBackgroundFile() {

        File fileBottomBackground = new File(new CustomAppSharedPreference(this).getFilePathLoginScreenBottomBg());
        if (fileBottomBackground != null && fileBottomBackground.exists()) {
            RelativeLayout registerScreenBottom = (RelativeLayout) findViewById(R.id.registerScreenBottom);
            Bitmap bitmap = BitmapFactory.decodeFile(fileBottomBackground.getAbsolutePath());
            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
            registerScreenBottom.setBackgroundDrawable(background);
        }
    }

    private void initializeObject() {
        cHelper = new CHelper(this);
        // The activity passes itself as the response listener, so every request made through this
        // object reports back to getResponseFromNetwork.
        makeNetworkCall = new MakeNetworkCall(this, this);
        userSavedPreferences = new UserSavedPreferences(this);
        txtSignIn = (CustomTextViewBold) findViewById(R.id.re_txt_sign_in);
        edtFirstName = (CustomEditText) findViewById(R.id.edt_first_name);
        edtLastName = (CustomEditText) findViewById(R.id.edt_last_name);
        edtEmail = (CustomEditText) findViewById(R.id.edt_email);
        edtPassword = (CustomEditText) findViewById(R.id.edt_password);
        btnSignUp = (CustomButton) findViewById(R.id.btn_sign_up);
        rePaSignIn = (RelativeLayout) findViewById(R.id.re_re_pa_sign_in);
    }

    private void fontAwesomeTextIconLoad() {
        cHelper.fontAwesomeTextView((TextView) findViewById(R.id.userFirstNameIcon));
        cHelper.fontAwesomeTextView((TextView) findViewById(R.id.userLastNameIcon));
        cHelper.fontAwesomeTextView((TextView) findViewById(R.id.userEmailIcon));
        cHelper.fontAwesomeTextView((TextView) findViewById(R.id.userPasswordIcon));
    }


    private void setOnClickListeners() {
        rePaSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Returning to sign-in just finishes this activity, so the screen below it on the
                // back stack is shown again.
                overridePendingTransition(R.anim.exit_to_right, R.anim.enter_from_left);
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateField();

            }
        });
    }

    private void validateField() {
        // The checks short-circuit in order, so the email format is checked only after all four
        // fields pass the non-empty check.
        if (cHelper.edtTxtFieldValidate(edtFirstName) && cHelper.edtTxtFieldValidate(edtLastName)
                && cHelper.edtTxtFieldValidate(edtEmail) && cHelper.edtTxtFieldValidate(edtPassword)
                && cHelper.emailValidator(edtEmail)) {
            // The progress dialog is opened only when a connection is present; it is dismissed
            // again in the network callback.
            if (cHelper.isConnectingToInternet()) {
                progressDialog = cHelper.loadProgressDialog();
                getRegisterRes();
            } else {
                Toast.makeText(CustomSignUpActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getRegisterRes() {
        makeNetworkCall.makeNetWorkOperationPost(WebServicesUrlHelper.REGISTER_URL, getUserRegisterParam(), REQUEST_TYPE_REGISTER_URL, null);
    }

    /**
     * Builds the form body from the current field text plus the device type and device id pairs
     * shared with the other requests.
     */
    private Map<String, String> getUserRegisterParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("firstname", edtFirstName.getText().toString());
        params.put("lastname", edtLastName.getText().toString());
        params.put("email", edtEmail.getText().toString());
        params.put("password", edtPassword.getText().toString());
        params.put(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE);
        params.put(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES);
        return params;
    }

    @Override
    public void getResponseFromNetwork(String requestType, String networkResponse, boolean networkStatus, ArrayList<MNetWork> mNetWorkArrayList) {
        // On a failed call the response text itself is shown to the user and logged, and the
        // progress dialog is closed.
        if (networkStatus) {
            // Replies with any other request type are ignored here.
            if (REQUEST_TYPE_REGISTER_URL.equals(requestType)) {
                parseRegisterValue(requestType, networkResponse, networkStatus, mNetWorkArrayList);

            }
        } else {
            Toast.makeText(getApplicationContext(), networkResponse, Toast.LENGTH_LONG).show();
            cHelper.printLogMessage(getClass().toString(), "requestType_____" + requestType + "______error____" + networkResponse);
            cHelper.dismissProgressDialog(progressDialog);
        }

    }

    private void parseRegisterValue(String requestType, String networkResponse, boolean networkStatus, ArrayList<MNetWork> mNetWorkArrayList) {
        Gson gson = new Gson();
        MRegister mRegister = gson.fromJson(networkResponse, MRegister.class);
        // The reply must parse into MRegister; its success flag picks between opening login and
        // showing the error.
        if (mRegister.isSuccess()) {
            Toast.makeText(CustomSignUpActivity.this, "Registered successfully", Toast.LENGTH_SHORT).show();
            cHelper.dismissProgressDialog(progressDialog);
            Intent intent = new Intent(CustomSignUpActivity.this, LoginActivity.class);
            // The email returned by the server, not the typed one, is passed on to LoginActivity
            // under the "email" extra.
            intent.putExtra("email", mRegister.getData().getEmail());
            startActivity(intent);
            // Finishing removes the sign-up screen, so back from the login screen does not return
            // here.
            finish();
        } else {
            cHelper.dismissProgressDialog(progressDialog);
            // Only the email_exists message from the error object is shown for any failed
            // registration.
            Toast.makeText(CustomSignUpActivity.this, mRegister.getError().getEmail_exists(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, so the listener is attached again each time the activity becomes
        // visible; the keyboard's done action runs the same validation as the sign-up button.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateField();
                }
                // Returning false leaves the done action unconsumed, so the keyboard's default
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit_to_right, R.anim.enter_from_left);
    }
}
