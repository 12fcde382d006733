package com.solvilin.client.PojoClasses;

/**
 * The user's own details under "user_info" of the profile reply. Every value is text, named
 * exactly as its key.
 */
public class User_info {

    private String firstname;

    private String lastname;

    private String email;

    private String dob;

    private String gender;

    /**
     * The address and contact fields start as "" because the profile screen measures them with
     * length() without a null check; a key missing from the reply then reads as empty. A key sent
     * as JSON null still sets null.
     */
    private String address_1 = "";

    private String city = "";

    private String zone = "";

    private String country = "";

    private String country_id;
    private String zone_id;

    private String postcode = "";

    private String contact_number_m = "";

    private String contact_number_h = "";

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress_1() {
        return address_1;
    }

    public void setAddress_1(String address_1) {
        this.address_1 = address_1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getContact_number_m() {
        return contact_number_m;
    }

    public void setContact_number_m(String contact_number_m) {
        this.contact_number_m = contact_number_m;
    }

    public String getContact_number_h() {
        return contact_number_h;
    }

    public void setContact_number_h(String contact_number_h) {
        this.contact_number_h = contact_number_h;
    }
}
