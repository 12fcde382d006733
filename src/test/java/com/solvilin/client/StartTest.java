package com.solvilin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.solvilin.client.activity.HomeDrawerActivity;
import com.solvilin.client.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void backend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void splashReachesLoginWithImagesThenSeedLoginReachesHomeTabs() throws Exception {
        LoginActivity login = AppHost.startToLogin(null);
        assertNotNull(((android.widget.ImageView) login.findViewById(R.id.imgLoginScreenTopBG)).getDrawable());
        assertTrue(AppHost.waitFor(() -> login.findViewById(R.id.imgLoginScreenBotomBG).getBackground() != null));

        ((android.widget.EditText) login.findViewById(R.id.l_edt_email)).setText("alex@member.example");
        ((android.widget.EditText) login.findViewById(R.id.edt_password)).setText("workout1");
        login.findViewById(R.id.l_btn_sign_in).performClick();
        HomeDrawerActivity home = AppHost.next(login, HomeDrawerActivity.class);

        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.bottomMenuPager) != null));
        assertEquals(4, ((ViewPager) home.findViewById(R.id.bottomMenuPager)).getAdapter().getCount());
    }
}
