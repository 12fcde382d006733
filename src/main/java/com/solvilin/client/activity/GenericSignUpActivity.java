/*
 * Collects a name, the user's own email and a business email, posts them as a business invitation,
 * and opens the invite-success screen when the server reports success. onCreate fills the fields
 * from saved user data and loads two background images, each from a cached file when one exists or
 * else by a download that is then cached. onStart wires the submit button, the keyboard Done
 * action on the business-email field and the sign-in row. The first two both go through
 * submitInvite, which validates the fields before inviteBusiness sends the request.
 */
package com.solvilin.client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Helper.WebServicesUrlHelper;
import com.solvilin.client.R;
import com.solvilin.client.Supports.CustomAlerts;
import com.solvilin.client.Supports.CustomAppSharedPreference;
import com.solvilin.client.Supports.UserSavedPreferences;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.Constants;
import com.solvilin.client.utility.CustomButton;
import com.solvilin.client.utility.CustomEditText;

import java.io.File;

public class GenericSignUpActivity extends AppCompatActivity {

    private CHelper cHelper;
    private CustomEditText edtEmail,edtBusinessMail,edtUserName;
    private CustomButton btnSubmit;
    private UserSavedPreferences userSavedPreferences;
    /**
     * Dialog shown while the invite request runs; it is replaced on each submit and closed in the
     * request callback.
     */
    private ProgressDialog progressDialog;
    private RelativeLayout re_re_pa_sign_in;
    private CustomAppSharedPreference customAppSharedPreference;
    private ImageView imgLoginScreenTopBG,imgLoginScreenBotomBG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_signup);

        cHelper = new CHelper(this);
        cHelper.setStartAnimation(this);

        fontAwesomeTextIconLoad();

        userSavedPreferences = new UserSavedPreferences(this);
        customAppSharedPreference = new CustomAppSharedPreference(this);
        edtUserName=(CustomEditText)findViewById(R.id.edtFirstName);
        edtEmail = (CustomEditText) findViewById(R.id.editEmail);
        edtBusinessMail = (CustomEditText) findViewById(R.id.edtBusinessMail);
        btnSubmit = (CustomButton) findViewById(R.id.btnSendMail);
        re_re_pa_sign_in = (RelativeLayout) findViewById(R.id.re_re_pa_sign_in);
        imgLoginScreenTopBG=(ImageView)findViewById(R.id.imgLoginScreenTopBG);
        imgLoginScreenBotomBG=(ImageView)findViewById(R.id.imgLoginScreenBotomBG);

        displayBasicData();
        // Both background URLs come from saved setting details, and each download method skips its
        // download in favour of the cached file when that file exists.
        downloadRegisrationTopBG(customAppSharedPreference.getSettingDetailsData().getRegistration());
        downloadRegisrationBottomBG(customAppSharedPreference.getSettingDetailsData().getBottom());
    }

    private void fontAwesomeTextIconLoad() {
        cHelper=new CHelper(this);
        cHelper.fontAwesomeTextView((TextView) findViewById(R.id.userFirstNameIcon));
        cHelper.fontAwesomeTextView((TextView) findViewById(R.id.userEmailIcon));
        cHelper.fontAwesomeTextView((TextView) findViewById(R.id.userPasswordIcon));
    }

    public void displayBasicData(){
        try{
            // The last name is appended only when a first name is saved, while the email is set
            // regardless; any failure here, such as missing saved user data, is caught so the
            // screen still opens.
            if(userSavedPreferences.getUserData().getFirstname() != null){
                edtUserName.setText(userSavedPreferences.getUserData().getFirstname()+" "+userSavedPreferences.getUserData().getLastname());
            }
            edtEmail.setText(userSavedPreferences.getUserData().getEmail());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try{
            // Listeners are set in onStart, so they are reassigned each time the screen becomes
            // visible; each setter replaces the previous listener, so a click does not fire twice.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitInvite();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        edtBusinessMail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitInvite();
                }
                // Returning false leaves the Done action unconsumed, so the keyboard's default
                // handling still runs after submitInvite.
                return false;
            }
        });
        re_re_pa_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTOSignInWindow();
            }
        });
    }

    public void submitInvite(){
        try{
            // Values are read before validation but are used only if every check below passes.
            String userName = edtUserName.getText().toString(),customerMail = edtEmail.getText().toString(),
                    businessMail = edtBusinessMail.getText().toString();

            // The && chain stops at the first failing check: all three fields must pass the field
            // check and both email fields the email check, so an empty business email, for
            // example, skips the email checks and shows the toast.
            if (cHelper.edtTxtFieldValidate(edtUserName) && cHelper.edtTxtFieldValidate(edtEmail)
                    && cHelper.edtTxtFieldValidate(edtBusinessMail) && cHelper.emailValidator(edtEmail)
                    && cHelper.emailValidator(edtBusinessMail)) {
                inviteBusiness(userName,customerMail,businessMail);
            } else {
                Toast.makeText(getApplicationContext(), "Please fill all the details", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void inviteBusiness(String userName, String customerMail, String businessEmail){
        // The dialog is kept in the field so the asynchronous callback can close it.
        progressDialog=cHelper.loadProgressDialog();
        Ion.with(this)
                .load(WebServicesUrlHelper.POST_INVITE_BUSINESS)
                .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                .addHeader(OFSAuth.HEADER_CONTENTTYPE_KEY,OFSAuth.HEADER_CONTENTTYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_TYPE_KEY,OFSAuth.DEVICE_TYPE_VALUE)
                .setBodyParameter(OFSAuth.DEVICE_UNIQUE_KEY,OFSAuth.DEVICE_UNIQUE_VALUES)
                .setBodyParameter("client_id",userSavedPreferences.getUserData().getCustomer_id())
                .setBodyParameter("fullname",userName)
                .setBodyParameter("my_email",customerMail)
                .setBodyParameter("business_email",businessEmail)
                .asJsonObject().withResponse().setCallback(new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                // A non-null exception means there is no usable response, so only the network
                // toast is shown; the status checks below apply only when the request completed.
                if(e != null){
                    Toast.makeText(GenericSignUpActivity.this,"Bad network connection..",Toast.LENGTH_LONG).show();
                }else if(result != null){
                    if(result.getHeaders().code() == Constants.CONNECTION_SUCCESS){
                        cHelper.dismissProgressDialog(progressDialog);
                        // The screen changes only when the JSON success flag is true, but the
                        // server message is shown either way.
                        if(result.getResult().get("success").getAsBoolean()){
                            goTOInfoWindow();
                        }
                        // toString on a JSON string value keeps its surrounding double quotes, so
                        // a message such as Invite sent would display quoted; replace strips them.
                        Toast.makeText(getApplicationContext(),result.getResult().get("message").toString().replace("\"",""),Toast.LENGTH_SHORT).show();
                    }else if(result.getHeaders().code() == Constants.CONNECTION_SERVERSIDEERROR){
                        CustomAlerts.requestMessages(GenericSignUpActivity.this,result.getHeaders().code());
                    }else if(result.getHeaders().code() == Constants.CONNECTION_VALIDATIONFAILED){
                        CustomAlerts.requestMessages(GenericSignUpActivity.this,result.getHeaders().code());
                    }else if(result.getHeaders().code() == Constants.CONNECTION_NODATAFOUND){
                        CustomAlerts.requestMessages(GenericSignUpActivity.this,result.getHeaders().code());
                    }else if(result.getHeaders().code() == Constants.CONNECTION_UNAUTHORIZEDPERSON){
                        CustomAlerts.requestMessages(GenericSignUpActivity.this,result.getHeaders().code());
                    }
                }
                // Runs on every path, including network failure and unlisted status codes, so the
                // dialog does not stay open after the callback.
                progressDialog.dismiss();
            }
        });
    }

    public void goTOInfoWindow(){
        try{
            Intent inviteIntent = new Intent(getApplicationContext(),InviteSuccessActivity.class);
            startActivity(inviteIntent);
            // Finishing removes the form so that Back from the success screen does not return to
            // it.
            finish();
        }catch (Exception e){e.printStackTrace();}
    }

    public void goTOSignInWindow(){
        try{
            Intent loginIntent = new Intent(getApplicationContext(),LoginActivity.class);
            // CLEAR_TOP removes any activities above an existing LoginActivity in the task instead
            // of stacking a new one on top of them; finish then drops this screen as well.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
            finish();
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the exit animation helper runs after it.
        super.onBackPressed();
        cHelper.setStopAnimation(this);
    }

    public void downloadRegisrationTopBG(String downloadURL) {
        try {
            // The cached path is read from preferences; a null path makes the File constructor
            // throw NullPointerException, which the catch below absorbs, leaving the image unset.
            File file = new File(customAppSharedPreference.getFilePathRegisterScreenTop());
            // An existing cached file is decoded from disk and no request is made; otherwise the
            // image is downloaded with the timeout and authentication headers.
            if (file != null && file.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                imgLoginScreenTopBG.setImageBitmap(myBitmap);
            } else {
                Ion.with(this)
                        .load(downloadURL)
                        .setTimeout(Constants.TIMEOUT_EXCEPTION)
                        .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                        .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                        .withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // The downloaded bitmap is shown, written to storage and its path saved,
                        // so the next launch takes the disk branch above.
                        imgLoginScreenTopBG.setImageBitmap(result);
                        String filePath = cHelper.storeImage(result, "downloadRegistrationScreenTop");
                        customAppSharedPreference.setFilePathRegisterScreenTop(filePath);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "SplashScreenBackground");
        }
    }

    public void downloadRegisrationBottomBG(String downloadURL) {
        try {
            // This reads the login-screen bottom path key and writes under that key and cache
            // name, so a bottom image already cached there is shown without a download, and a
            // download here fills that key.
            File file = new File(customAppSharedPreference.getFilePathLoginScreenBottomBg());
            if (file != null && file.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                imgLoginScreenBotomBG.setImageBitmap(myBitmap);
            } else {
                Ion.with(this)
                        .load(downloadURL)
                        .setTimeout(Constants.TIMEOUT_EXCEPTION)
                        .basicAuthentication(OFSAuth.BASICAUTH_USERNAME, OFSAuth.BASICAUTH_PASSWORD)
                        .addHeader(OFSAuth.HEADER_OFSAUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE)
                        .withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        imgLoginScreenBotomBG.setImageBitmap(result);
                        String filePath = cHelper.storeImage(result, "downloadLoginScreenBottom");
                        customAppSharedPreference.setFilePathLoginScreenBottomBg(filePath);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("------------", "SplashScreenBackground");
        }
    }
}
