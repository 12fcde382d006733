package com.solvilin.client.OneSignal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The push's additional data. Only screen_locator, which says which screen to open, is mapped;
 * other keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyNotificationData {

    public MyNotificationScreenLocator getScreen_locator() {
        return screen_locator;
    }

    public void setScreen_locator(MyNotificationScreenLocator screen_locator) {
        this.screen_locator = screen_locator;
    }

    MyNotificationScreenLocator screen_locator;

}
