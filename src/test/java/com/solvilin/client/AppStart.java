package com.solvilin.client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The app's start under Robolectric (the host), run by the README's start command, not by the
 * test run: the backend stand-in, then the launcher screen as a user starts it, up to its first
 * screen. Screenshots go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + AppHost.backend().baseUrl());
        File shots = new File("target/screens");
        AppHost.startToLogin(shots);
        System.out.println("Reached the Login screen; screenshots in " + shots.getAbsolutePath());
    }
}
