/*
 * Sets up process-wide services when the application process starts. onCreate stores the
 * application context in a static field for getContext, installs MultiDex, and starts Crashlytics
 * through Fabric. It then starts OneSignal with custom handlers for opened and received
 * notifications. After that it fills OFSAuth's static connection and header settings, and finally
 * prepares authenticated Picasso image loading through CHelper. The OFSAuth fields are assigned
 * before the Picasso step runs.
 */
package com.solvilin.client;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.OneSignal.MyNotificationOpenedHandler;
import com.solvilin.client.OneSignal.MyNotificationReceivedHandler;
import com.solvilin.client.utility.CHelper;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

public class SolviLinApplication extends Application {

    /**
     * Set in onCreate, so getContext returns null if it is called before the application has been
     * created.
     */
    private static Context context;
    private CHelper cHelper;
    @Override
    public void onCreate() {
        super.onCreate();
        SolviLinApplication.context = getApplicationContext();

        MultiDex.install(getApplicationContext());

        Fabric.with(this, new Crashlytics());
        // With the in-focus display option None, OneSignal shows no alert for notifications that
        // arrive while the app is in the foreground. They still reach the received handler.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                .init();

        initializeOFSAuthData();
        initializePicassoAuth();
    }

    public static Context getContext(){
        return SolviLinApplication.context;
    }

    private void initializePicassoAuth(){
        cHelper = new CHelper(getApplicationContext());
        cHelper.initializePicassoAuthForImageLoad();
    }

    /**
     * The domain comes from the solvilin.domain system property, or from the built-in default when
     * that property is unset. The remaining fields set fixed header names and values, including a
     * form-urlencoded content type.
     */
    private void initializeOFSAuthData(){
        //Initialize authorization credentials for WebServices Communication
        OFSAuth.DOMAINNAME 	= System.getProperty("solvilin.domain", "https://demo.booking-service.example/");
        OFSAuth.BASICAUTH_USERNAME = "YOUR_BASIC_AUTH_USERNAME";
        OFSAuth.BASICAUTH_PASSWORD = "YOUR_BASIC_AUTH_PASSWORD";
        OFSAuth.HEADER_OFSAUTH_KEY = "OFS_auth_key";
        OFSAuth.HEADER_OFSAUTH_VALUE = "YOUR_OFS_AUTH_VALUE";
        OFSAuth.HEADER_CONTENTTYPE_KEY = "Content-Type";
        OFSAuth.HEADER_CONTENTTYPE_VALUE = "application/x-www-form-urlencoded";
    }

}
