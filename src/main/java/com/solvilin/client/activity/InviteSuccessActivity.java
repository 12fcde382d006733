/*
 * Shows the confirmation reached after a successful business invite and sends the user to the
 * login screen when its button is pressed.
 */
package com.solvilin.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solvilin.client.R;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.CustomButton;

public class InviteSuccessActivity extends AppCompatActivity {

    private CHelper cHelper;
    private CustomButton btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_success);

        // initComponents must run first: the listener setup dereferences btnLogin, and a null
        // button would throw inside the try and leave the button without a handler.
        initComponents();
        buttonClickListeners();
    }

    private void buttonClickListeners() {
        try{
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(InviteSuccessActivity.this,LoginActivity.class));
                    // finish removes this screen so that Back from login does not return to the
                    // confirmation.
                    finish();
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    private void initComponents() {
        try{
            cHelper = new CHelper(this);
            cHelper.setStartAnimation(this);
            btnLogin=(CustomButton)findViewById(R.id.btnLogin);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
         cHelper.setStopAnimation(this);
    }

}
