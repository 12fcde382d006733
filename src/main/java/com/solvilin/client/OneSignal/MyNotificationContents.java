/*
 * Holds one string, en, for Jackson, which skips unknown JSON properties when reading.
 */
package com.solvilin.client.OneSignal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)

public class MyNotificationContents {

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    String en;

}
