/*
 * Holds four strings for Jackson: bus_id, screen, detail_id and helpstring, each with a plain
 * getter and setter. Unknown JSON properties are ignored. Nothing checks the values, so a field
 * the JSON omits stays null.
 */
package com.solvilin.client.OneSignal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)

public class MyNotificationScreenLocator {

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    String bus_id;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    String screen;

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    String detail_id;



    public String getHelpstring() {
        return helpstring;
    }

    public void setHelpstring(String helpstring) {
        this.helpstring = helpstring;
    }

    String helpstring;

}
