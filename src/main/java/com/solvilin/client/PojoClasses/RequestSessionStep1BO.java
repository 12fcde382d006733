/*
 * Holds the values for one session request: date, time, duration, price, required credits,
 * location, capacity and related ids as Strings, plus a VaildCreditsList object. Getters and
 * setters do no checks, so any value, null included, is stored as given. Java serialization also
 * writes the nested VaildCreditsList and throws NotSerializableException if that object's class is
 * not Serializable.
 */
package com.solvilin.client.PojoClasses;

import java.io.Serializable;

public class RequestSessionStep1BO implements Serializable {

    /**
     * Date and time are kept in separate Strings, so a full start moment exists only once a caller
     * combines and parses the two.
     */
    private String booking_date;
    private String booking_time;
    private String tplid;
    private String booking_duration;
    /**
     * price and req_credits are independent text values; payment_required, also a String, is not
     * tied to either by any code here.
     */
    private String price;
    private String req_credits;
    private String location;
    private String capacity;
    private String payment_required;
    private String created_by;
    private String type_name;
    /**
     * Null until setVaildCreditsList is called; the getter returns the stored object itself, so
     * edits through it change this request.
     */
    private VaildCreditsList vaildCreditsList;

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getBooking_time() {
        return booking_time;
    }

    public void setBooking_time(String booking_time) {
        this.booking_time = booking_time;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public String getBooking_duration() {
        return booking_duration;
    }

    public void setBooking_duration(String booking_duration) {
        this.booking_duration = booking_duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReq_credits() {
        return req_credits;
    }

    public void setReq_credits(String req_credits) {
        this.req_credits = req_credits;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getPayment_required() {
        return payment_required;
    }

    public void setPayment_required(String payment_required) {
        this.payment_required = payment_required;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public VaildCreditsList getVaildCreditsList() {
        return vaildCreditsList;
    }

    public void setVaildCreditsList(VaildCreditsList vaildCreditsList) {
        this.vaildCreditsList = vaildCreditsList;
    }
}
