package com.solvilin.client.model;

import java.util.ArrayList;

/**
 * Reply of the country list request: {"data":[{"country_id":..,"name":..}, ...]}. The list is
 * null when "data" is absent.
 */
public class CountryList {

    private ArrayList<CountryItems> data;

    public ArrayList<CountryItems> getData() {
        return data;
    }

    public void setData(ArrayList<CountryItems> data) {
        this.data = data;
    }
}
