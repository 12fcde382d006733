package com.solvilin.client.model;

import java.util.ArrayList;

/**
 * Reply of the zone list request: {"data":[{"zone_id":..,"name":..}, ...]}. The list is null when
 * "data" is absent.
 */
public class ZoneList {

    private ArrayList<ZoneItems> data;

    public ArrayList<ZoneItems> getData() {
        return data;
    }

    public void setData(ArrayList<ZoneItems> data) {
        this.data = data;
    }
}
