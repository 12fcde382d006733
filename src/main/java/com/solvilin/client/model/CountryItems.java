/*
 * Holds one country record as two text fields named after their JSON keys. CountryList keeps these
 * in its data list.
 */
package com.solvilin.client.model;

/**
 * One country: its id (text) and display name.
 */
public class CountryItems {

    private String country_id;

    private String name;

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
