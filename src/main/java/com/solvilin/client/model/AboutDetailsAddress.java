/*
 * Jackson-bound address record with the text fields address, latituide and longituide; unknown
 * JSON properties are ignored.
 */
package com.solvilin.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AboutDetailsAddress {

    private String address;
    /**
     * Jackson binds through the getter and setter names, so the JSON keys must be spelled
     * latituide and longituide as here.
     */
    private String latituide;
    private String longituide;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatituide() {
        return latituide;
    }

    public void setLatituide(String latituide) {
        this.latituide = latituide;
    }

    public String getLongituide() {
        return longituide;
    }

    public void setLongituide(String longituide) {
        this.longituide = longituide;
    }
}
