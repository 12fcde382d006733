/*
 * Holds one membership or package record as plain string fields, which can be filled through the
 * setters or by Gson reflection and read back through the matching getters. Nothing is parsed,
 * validated or derived, so prices, dates, ids and flags stay as text and each caller does its own
 * conversion. The class implements Serializable, so an instance can pass through Java object
 * streams, but its transient allocation object is dropped there and by default Gson, leaving only
 * the string form of the allocation to travel.
 */
package com.solvilin.client.PojoClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActiveMembership implements Serializable {

    /**
     * Money values such as this fee and pkg_price are strings, with the currency symbol held apart
     * in currencySymbol. Any sum or comparison needs a parse first and a null check, since a
     * missing key leaves the field null.
     */
    private  String onetimesetupfee;
    private  String billing_cycle;

    private  String billing_cycle_name;

    private  String payment_type;

    private  String pkg_allocation_type;



    /**
     * Gson fills this String from the creditstallocation key, because the object field below
     * shares that name but is transient and so is skipped.
     */
    private  String creditstallocation;

    private  String pkg_type;

    /**
     * Recurring, session and single payment ids are three independent fields, and the class does
     * not require or check that only one of them is set.
     */
    private  String rec_payment_id;

    private  String pkg_auto_renew;

    private  String session_payment_id;

    private  String pkg_paid_status;

    private  String pkg_session_id;

    private  String notes;

    private  String pkg_price;

    private  String single_payment_id;

    private  String pkg_session_name;

    private  String billing_end_date;

    private  String currencySymbol;


    /**
     * Being transient, this object is skipped by default Gson and by Java serialization, so it is
     * null after either until setCreditstAllocation supplies it.
     */
    @SerializedName("creditstallocation")
    private transient CreditstAllocation creditstAllocation;

    /**
     * Kept as the raw text the record carries, and no count is computed here from the allocation
     * fields.
     */
    private String totalremainig;


    public String getBilling_cycle_name() {
        return billing_cycle_name;
    }

    public void setBilling_cycle_name(String billing_cycle_name) {
        this.billing_cycle_name = billing_cycle_name;
    }

    public String getBilling_cycle() {
        return billing_cycle;
    }

    public void setBilling_cycle(String billing_cycle) {
        this.billing_cycle = billing_cycle;
    }



    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }


    public String getCreditstallocation() {
        return creditstallocation;
    }

    public void setCreditstallocation(String creditstallocation) {
        this.creditstallocation = creditstallocation;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }



    public String getPkg_session_name ()
    {
        return pkg_session_name;
    }

    public void setPkg_session_name (String  pkg_session_name )
    {
        this.pkg_session_name  = pkg_session_name ;
    }


    public String getPkg_type ()
    {
        return pkg_type;
    }

    public void setPkg_type (String pkg_type)
    {
        this.pkg_type = pkg_type;
    }



    public String getPayment_type ()
    {
        return payment_type;
    }

    public void setPayment_type (String payment_type)
    {
        this.payment_type = payment_type;
    }

    public String getPkg_auto_renew ()
    {
        return pkg_auto_renew;
    }

    public void setPkg_auto_renew (String pkg_auto_renew)
    {
        this.pkg_auto_renew = pkg_auto_renew;
    }

    public String getSession_payment_id ()
    {
        return session_payment_id;
    }

    public void setSession_payment_id (String session_payment_id)
    {
        this.session_payment_id = session_payment_id;
    }

    public String getPkg_session_id ()
    {
        return pkg_session_id;
    }

    public void setPkg_session_id (String pkg_session_id)
    {
        this.pkg_session_id = pkg_session_id;
    }

    public String getPkg_price ()
    {
        return pkg_price;
    }

    public void setPkg_price (String pkg_price)
    {
        this.pkg_price = pkg_price;
    }

    public String getPkg_paid_status ()
    {
        return pkg_paid_status;
    }

    public void setPkg_paid_status (String pkg_paid_status)
    {
        this.pkg_paid_status = pkg_paid_status;
    }

    public String getRec_payment_id ()
    {
        return rec_payment_id;
    }

    public void setRec_payment_id (String rec_payment_id)
    {
        this.rec_payment_id = rec_payment_id;
    }

    public String getSingle_payment_id ()
    {
        return single_payment_id;
    }

    public void setSingle_payment_id (String single_payment_id)
    {
        this.single_payment_id = single_payment_id;
    }

    public String getOnetimesetupfee() {
        return onetimesetupfee;
    }

    public void setOnetimesetupfee(String onetimesetupfee) {
        this.onetimesetupfee = onetimesetupfee;
    }

    public String getPkg_allocation_type() {
        return pkg_allocation_type;
    }

    public void setPkg_allocation_type(String pkg_allocation_type) {
        this.pkg_allocation_type = pkg_allocation_type;
    }

    public String getBilling_end_date() {
        return billing_end_date;
    }

    public void setBilling_end_date(String billing_end_date) {
        this.billing_end_date = billing_end_date;
    }

    /**
     * Returns only the object given to setCreditstAllocation, not a parse of
     * getCreditstallocation, and the two are not kept in step.
     */
    public CreditstAllocation getCreditstAllocation() {
        return creditstAllocation;
    }

    public void setCreditstAllocation(CreditstAllocation creditstAllocation) {
        this.creditstAllocation = creditstAllocation;
    }

    public String getTotalremainig() {
        return totalremainig;
    }

    public void setTotalremainig(String totalremainig) {
        this.totalremainig = totalremainig;
    }


}
