/*
 * Drives the login screen. On creation it reads an optional email extra from the launching intent,
 * binds the views, and loads two branded background images. Each image comes from a file cached on
 * disk or is downloaded with Ion. It then wires the forgot-password, sign-up and sign-in controls.
 * Sign-in validates the fields, checks connectivity and posts the credentials; a successful JSON
 * reply is parsed with Gson into a UserModel, saved with fixed trainer data, and the activity
 * hands off to HomeDrawerActivity and finishes. An "already logged" reply triggers a logout
 * request followed by a repeated login. The forgot-password dialog follows the same validate,
 * check, post pattern against its own endpoint, and the progressDialog field is shared by both
 * flows.
 */
package com.solvilin.client.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.PojoClasses.BussinessList;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.UserModel;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomEditText;
import com.solvilin.client.utility.CustomTextView;
import com.solvilin.client.utility.NullUtility;

import java.io.File;

/**
 * Every network call here sends the same basic-auth credentials and custom header from OFSAuth;
 * the login, logout and forgot calls also send the device type and unique device value as body
 * parameters.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * edtForgotEmail stays null until forgotDialog builds the dialog; validateForgotField and
     * getForgotRes read it, so they work only after that dialog exists.
     */
    private CustomEditText edtEmail, edtPassword, edtForgotEmail;
    private CustomButton btnSignIn;
    private CHelper cHelper;
    private UserSavedPreferences userSavedPreferences;
    /**
     * Holds the dialog shown by the most recent validated submit; each response callback dismisses
     * whatever this field references when it runs.
     */
    private ProgressDialog progressDialog;
    private Dialog dialogForgot;
    private RelativeLayout rePaSignUp;
    /**
     * Null when the launching intent carries no "email" extra.
     */
    private String emailFromRegister;
    /**
     * Source of the stored server settings (image URLs, registration flag) and of the cached image
     * file paths; it is created in initializeObject, so it is null before that call.
     */
    private CustomAppSharedPreference customAppSharedPreference;
    private ImageView imgLoginScreenTopBG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_login);
            // Slides this screen in from the right while the previous one exits to the left.
            overridePendingTransition(R.anim.enter_from_right,
                    R.anim.exit_to_left);
            try {

                // Read before initializeObject runs, since that method copies emailFromRegister
                // into the email field.
                Intent intent = this.getIntent();
                if (intent != null) {
                    emailFromRegister = getIntent().getStringExtra("email");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Order matters: initializeObject creates cHelper and customAppSharedPreference, which
            // the next four calls dereference. Calling any of them first would throw into the
            // outer catch and leave the screen unwired.
            initializeObject();
            fontAwesomeTextIconLoad();
            setOnClickListeners();
            // The URLs from the stored settings are used only when no cached file exists for that
            // image.
            downloadLoginTopBG(customAppSharedPreference.getSettingDetailsData().getLogin_screen_top());
            downloadLoginBottomBG(customAppSharedPreference.getSettingDetailsData().getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*Method for downloading image */
    public void downloadLoginTopBG(String imagePath) {
        try {
            // The cached path wins over imagePath: if the file saved by an earlier download still
            // exists, it is decoded and shown directly and the network is not touched.
            File imgFile = new File(customAppSharedPreference.getFilePathLoginScreenTopBg());
            if (imgFile != null && imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                imgLoginScreenTopBG.setImageBitmap(myBitmap);
            } else {
                // Fetches and decodes the image with the same auth and header as the API calls.
                Ion.with(LoginActivity.this)
                        .load(imagePath)
                        .setTimeout(Constants.TIMEOUT_EXCEPTION).basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                        .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE).withBitmap().asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                // Shows the bitmap first, then saves it through cHelper.storeImage
                                // and records the returned path, so the next launch takes the
                                // cached branch above.
                                imgLoginScreenTopBG.setImageBitmap(result);
                                String filePath = cHelper.storeImage(result, "downloadLoginScreenTop");
                                customAppSharedPreference.setFilePathLoginScreenTopBg(filePath);

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "SplashScreenBackground");
        }
    }


    /**
     * Same cache-or-download scheme as the top image, but the bitmap becomes the background
     * drawable of the bottom RelativeLayout instead of an ImageView source.
     */
    public void downloadLoginBottomBG(String imagePath) {
        try {
            File imgFile = new File(customAppSharedPreference.getFilePathLoginScreenBottomBg());
            if (imgFile != null && imgFile.exists()) {
                File bottomBgFile = new File(new CustomAppSharedPreference(LoginActivity.this).getFilePathLoginScreenBottomBg());
                if (bottomBgFile != null && bottomBgFile.exists()) {
                    RelativeLayout bottomBackground = (RelativeLayout) findViewById(R.id.imgLoginScreenBotomBG);
                    Bitmap myBitmap = BitmapFactory.decodeFile(bottomBgFile.getAbsolutePath());
                    // Wrapping the bitmap with the activity's resources gives the drawable the
                    // screen's density; as a background it is stretched over the layout.
                    BitmapDrawable background = new BitmapDrawable(getResources(), myBitmap);
                    bottomBackground.setBackgroundDrawable(background);
                }
            } else {
                Ion.with(LoginActivity.this)
                        .load(imagePath)
                        .setTimeout(Constants.TIMEOUT_EXCEPTION).basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                        .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE).withBitmap().asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                // Unlike the top image, the downloaded bitmap is not applied
                                // directly. It is stored first, and the background is set only if
                                // the file can be read back from the saved path, so a failed save
                                // leaves the layout's default background.
                                String filePath = cHelper.storeImage(result, "downloadLoginScreenBottom");
                                customAppSharedPreference.setFilePathLoginScreenBottomBg(filePath);
                                File bottomBgFile = new File(new CustomAppSharedPreference(LoginActivity.this).getFilePathLoginScreenBottomBg());
                                if (bottomBgFile != null && bottomBgFile.exists()) {
                                    RelativeLayout bottomBackground = (RelativeLayout) findViewById(R.id.imgLoginScreenBotomBG);
                                    Bitmap myBitmap = BitmapFactory.decodeFile(bottomBgFile.getAbsolutePath());
                                    BitmapDrawable background = new BitmapDrawable(getResources(), myBitmap);
                                    bottomBackground.setBackgroundDrawable(background);
                                }

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "SplashScreenBackground");
        }
    }

    /**
     * Binds the main views and creates the helpers that every later method relies on; it must run
     * before any listener, download or lifecycle method touches these fields.
     */
    private void initializeObject() {
        try {
            cHelper = new CHelper(this);
            edtEmail = (CustomEditText) findViewById(R.id.l_edt_email);
            edtPassword = (CustomEditText) findViewById(R.id.edt_password);
            btnSignIn = (CustomButton) findViewById(R.id.l_btn_sign_in);
            rePaSignUp = (RelativeLayout) findViewById(R.id.l_re_pa_sign_up);
            imgLoginScreenTopBG = (ImageView) findViewById(R.id.imgLoginScreenTopBG);
            userSavedPreferences = new UserSavedPreferences(this);
            customAppSharedPreference = new CustomAppSharedPreference(LoginActivity.this);
            // Prefills the email so a user arriving with the extra only has to type the password.
            if (emailFromRegister != null) {
                edtEmail.setText(emailFromRegister);
            }

            // In the OFSAuth.SWITCH_APP mode, the sign-up entry is shown only when reg_req is "1";
            // a null reg_req or any other value hides it. In any other mode, the visibility set by
            // the layout is left unchanged.
            if(userSavedPreferences.getSwitchingApp().equals(OFSAuth.SWITCH_APP)){

                if(NullUtility.isNull(customAppSharedPreference.getSettingDetailsData().getReg_req())){
                    //SignUp = gone
                    rePaSignUp.setVisibility(View.GONE);
                }else {
                    if (customAppSharedPreference.getSettingDetailsData().getReg_req().equals("1")) {
                        //SignUp = visible
                        rePaSignUp.setVisibility(View.VISIBLE);
                    }else {
                        rePaSignUp.setVisibility(View.GONE);
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs cHelper.fontAwesomeTextView on the forgot-password, email and password icon views; it
     * needs cHelper, so it comes after initializeObject.
     */
    private void fontAwesomeTextIconLoad() {
        try {
            cHelper.fontAwesomeTextView((CustomTextView) findViewById(R.id.userForgotPasswordIcon));
            cHelper.fontAwesomeTextView((CustomTextView) findViewById(R.id.userEmailIcon));
            cHelper.fontAwesomeTextView((CustomTextView) findViewById(R.id.userPasswordIcon));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnClickListeners() {
        try {
            // The forgot-password icon view doubles as the tap target that opens the forgot
            // dialog.
            CustomTextView forgotPassTxt = (CustomTextView) findViewById(R.id.userForgotPasswordIcon);
            forgotPassTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forgotDialog();
                }
            });

            rePaSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(userSavedPreferences.getSwitchingApp().equals("Generic")){
                        // The application context only resolves the component; startActivity is
                        // the activity's own, so no new-task flag is needed. LoginActivity is not
                        // finished, so back returns here.
                        Intent registerIntent = new Intent(getApplicationContext(), CustomSignUpActivity.class);
                        startActivity(registerIntent);
                    }else{
                    Intent registerIntent = new Intent(getApplicationContext(), CustomSignUpActivity.class);
                    startActivity(registerIntent);
                    }
                }
            });

            // The button and the keyboard's Done action, set in onStart, both lead into
            // validateField.
            btnSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateField();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateField() {
        try {
            // The checks short-circuit in order: email not empty, password not empty, then email
            // format. The first check that returns false stops the later ones from running.
            if (cHelper.edtTxtFieldValidate(edtEmail) && cHelper.edtTxtFieldValidate(edtPassword) && cHelper.emailValidator(edtEmail)) {
                if (cHelper
                        .isConnectingToInternet()) {
                    // The dialog is created before the request starts, so the login callback,
                    // which ends by dismissing progressDialog, has a dialog to close.
                    progressDialog = cHelper.loadProgressDialog();
                    getLoginRes();
                } else {
                    Toast.makeText(LoginActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog argument is only passed on to getForgotRes, which closes it when the response
     * arrives. The checks read edtForgotEmail, so forgotDialog must have run first.
     */
    private void validateForgotField(Dialog dialogForgot) {
        try {
            if (cHelper.edtTxtFieldValidate(edtForgotEmail) && cHelper.emailValidator(edtForgotEmail)) {
                if (cHelper
                        .isConnectingToInternet()) {
                    progressDialog = cHelper.loadProgressDialog();
                    getForgotRes(dialogForgot);
                } else {
                    Toast.makeText(LoginActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

 /**
  * Getting Login Response
  */
    private void getLoginRes() {
        try {
            // Ion posts the fields as form parameters and reads the reply as a JsonObject together
            // with the response headers, so the HTTP status can be checked apart from the body.
            Ion.with(LoginActivity.this)
                    .load(WebServicesUrlHelper.LOGIN_URL)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION).basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE).addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE).
                    setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES).setBodyParameter("email", edtEmail.getText().toString()).setBodyParameter("password", edtPassword.getText().toString()).
                    asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
                @Override
                public void onCompleted(Exception e, Response<JsonObject> result) {
                    // Any non-null e, such as a timeout, is reported to the user as a connectivity
                    // problem whatever its actual cause.
                    if (e != null) {
                        e.printStackTrace();
                        Toast.makeText(LoginActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                    } else if (result != null) {
                        // Only the success status leads to parsing the body; any other code is
                        // handed to CustomAlerts.requestMessages to show its message.
                        if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                            Gson gson = new Gson();
                            boolean success = result.getResult().get("success").getAsBoolean();
                            if (success == true) {

                                UserModel userModelData = gson.fromJson(result.getResult().get("data").getAsJsonObject(), UserModel.class);
                                // The password typed in the field is attached to the parsed user
                                // before saving, so the stored UserModel carries it alongside the
                                // server's data.
                                userModelData.setUser_password(edtPassword.getText().toString());
                                userSavedPreferences.saveUserData(userModelData);
                                UserSavedPreferences userSavedPreferences = new UserSavedPreferences(LoginActivity.this);
                                // The trainer saved here is the fixed id and name from OFSAuth,
                                // not anything taken from the login response.
                                BussinessList bussinessListData = new BussinessList();
                                bussinessListData.setBiztrainer_id(OFSAuth.CUSTOM_APP_TRAINER_ID);
                                bussinessListData.setBusiness_name(OFSAuth.CUSTOM_APP_TRAINER_NAME);
                                userSavedPreferences.saveTrainerData(bussinessListData);

                                // The same fixed trainer values go into the extras, with
                                // "comeFrom" set to 0. finish() removes the login screen, so back
                                // from the home screen does not return here.
                                Intent intent = new Intent(LoginActivity.this, HomeDrawerActivity.class);
                                intent.putExtra("biztrainer_id",OFSAuth.CUSTOM_APP_TRAINER_ID);
                                intent.putExtra("business_name",OFSAuth.CUSTOM_APP_TRAINER_NAME);
                                intent.putExtra("business_profile_image",OFSAuth.CUSTOM_APP_TRAINER_NAME);
                                intent.putExtra("comeFrom",0);
                                intent.putExtra("trainerID",OFSAuth.CUSTOM_APP_TRAINER_ID);
                                startActivity(intent);
                                finish();
                            } else {
                                // The error object is probed key by key through nested catches:
                                // "already_logged", then "incorrect_login", then "error_approved".
                                // JsonObject.get returns null for a missing key, so the call
                                // chained on it throws and control moves to the next key.
                                try {
                                    // toString on a JSON string keeps its quotes, e.g. "\"User
                                    // already is logged\"", so they are stripped before comparing
                                    // with the exact server text.
                                    String alredyLogin = result.getResult().get("error").getAsJsonObject().get("already_logged").
                                            toString().replace("\"", "");
                                    // Only this exact text starts the logout-and-retry path; any
                                    // other already_logged value ends silently, with no toast.
                                    if (alredyLogin.equals("User already is logged")) {
                                        getLogOutRes();
                                    }
                                } catch (Exception ex) {
                                    try {
                                        String incorrectLogin = result.getResult().get("error").
                                                getAsJsonObject().get("incorrect_login").toString().replace("\"", "");
                                        Toast.makeText(LoginActivity.this, incorrectLogin, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e1) {
                                        try {
                                            // getAsString returns the text without quotes, so no
                                            // stripping is needed here.
                                            String approvalError = result.getResult().get("error").getAsJsonObject().get("error_approved").getAsString();
                                            Toast.makeText(LoginActivity.this, approvalError, Toast.LENGTH_SHORT).show();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }

                                }
                            }

                        } else {
                            CustomAlerts.requestMessages(LoginActivity.this, result.getHeaders().code());
                        }
                    }
                    // Runs after each handled branch, including the already-logged path, so the
                    // dialog closes while the logout and repeated login are still in flight.
                    cHelper.dismissProgressDialog(progressDialog);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 /**
  * Getting Log Out Response
  */
    private void getLogOutRes() {
        // Sends the current email and password to the logout endpoint to end the existing session;
        // on the success status it calls getLoginRes again with the same field values.
        try {
            Ion.with(LoginActivity.this)
                    .load(WebServicesUrlHelper.LOGOUT_URL)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION).basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE).addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE).
                    setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES).setBodyParameter("email", edtEmail.getText().toString()).setBodyParameter("password", edtPassword.getText().toString()).
                    asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
                @Override
                public void onCompleted(Exception e, Response<JsonObject> result) {
                    // A transport error here is only printed; the user sees no message, and the
                    // login is not retried.
                    if (e != null) {
                        e.printStackTrace();
                    } else if (result != null) {
                        if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                            getLoginRes();
                        } else {
                            CustomAlerts.requestMessages(LoginActivity.this, result.getHeaders().code());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 /**
  * Getting Forgot Password Response
  */
    private void getForgotRes(final Dialog dialog) {
        try {
            // Only the email from the dialog is sent, with the same device parameters and auth as
            // the login request.
            Ion.with(LoginActivity.this)
                    .load(WebServicesUrlHelper.POST_FORGOTPASSWORD)
                    .setTimeout(Constants.TIMEOUT_EXCEPTION).basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                    .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE).addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY, OFSAuth.HEADER_CONTENTTYPE_VALUE)
                    .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY, OFSAuth.DEVICE_TYPE_VALUE).
                    setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY, OFSAuth.DEVICE_UNIQUE_VALUES).setBodyParameter("email", edtForgotEmail.getText().toString()).
                    asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {

                @Override
                public void onCompleted(Exception e, Response<JsonObject> result) {
                    // The dialog closes as soon as any response or error arrives, so retrying
                    // after a failure means reopening it.
                    dialog.dismiss();
                    if (e != null) {
                        e.printStackTrace();
                    } else if (result != null) {
                        if (result.getHeaders().code() == Constants.CONNECTION_SUCCESS) {
                            boolean success = result.getResult().get("success").getAsBoolean();
                            if (success == true) {
                                dialog.dismiss();
                                // On success the server's "message" text is shown; on failure
                                // "error" is read as a plain string, unlike the login reply, where
                                // it is an object.
                                Toast.makeText(LoginActivity.this, result.getResult().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, result.getResult().get("error").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR) {
                            CustomAlerts.requestMessages(LoginActivity.this, result.getHeaders().code());
                        } else if (result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED) {
                            CustomAlerts.requestMessages(LoginActivity.this, result.getHeaders().code());
                        } else if (result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND) {
                            CustomAlerts.requestMessages(LoginActivity.this, result.getHeaders().code());
                        } else if (result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON) {
                            CustomAlerts.requestMessages(LoginActivity.this, result.getHeaders().code());
                        }
                    }
                    cHelper.dismissProgressDialog(progressDialog);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 /**
  * Forgot Password Dialog
  */
    private void forgotDialog() {
        try {
            // A new Dialog is built on each tap and edtForgotEmail is rebound to its field, so
            // submit always reads the newest dialog's input.
            dialogForgot = new Dialog(this);
            dialogForgot
                    .requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogForgot.setContentView(R.layout.dialog_forgot_password);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialogForgot.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            edtForgotEmail = (CustomEditText) dialogForgot.findViewById(R.id.edt_forgot_password);
            CustomTextView txtForgotPasswordIcon = (CustomTextView) dialogForgot.findViewById(R.id.txt_fa_forgot_password);
            cHelper.fontAwesomeTextView(txtForgotPasswordIcon);
            CustomButton btnSubmit = (CustomButton) dialogForgot.findViewById(R.id.btn_forgot_submit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateForgotField(dialogForgot);

                }
            });
            dialogForgot.show();
            // Sized after show(). Copying the current attributes first keeps the other window
            // settings while only the width becomes full screen and the height fits the content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialogForgot.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Moves the cursor to the end of the email text, e.g. after a prefilled address, so typing
        // continues after it.
        edtEmail.setSelection(edtEmail.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same cursor placement when the screen returns to the foreground.
        edtEmail.setSelection(edtEmail.getText().length());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting the listener again on each start replaces the previous one. Done on the keyboard
        // submits like the sign-in button, and returning false leaves the action unconsumed, so
        // the keyboard's default Done handling still runs.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateField();
                }
                return false;
            }
        });
    }
}
