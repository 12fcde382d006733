/*
 * Groups a billing response into four lists: active memberships, failed payments, outstanding
 * single payments and outstanding recurring payments, each bound to its JSON key through
 * @SerializedName. Getters hand back the stored list itself, so changes a caller makes to it are
 * seen by every other holder of this object.
 */
package com.solvilin.client.PojoClasses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BillingData {

    /**
     * Gson leaves a list null when its key is absent, so callers need a null check before
     * iterating, not just an empty check.
     */
    @SerializedName("activemembership")
    private ArrayList<ActiveMembership> activeMembershipsList;

    public ArrayList<OutstandingSinglePaymentBO> getOutstandingSinglePaymentBOArrayList() {
        return outstandingSinglePaymentBOArrayList;
    }

    public void setOutstandingSinglePaymentBOArrayList(ArrayList<OutstandingSinglePaymentBO> outstandingSinglePaymentBOArrayList) {
        this.outstandingSinglePaymentBOArrayList = outstandingSinglePaymentBOArrayList;
    }

    @SerializedName("failedPayments")
    private ArrayList<FailedPayments> failedPaymentsList;

    @SerializedName("outstandingSinglePayments")
    private ArrayList<OutstandingSinglePaymentBO> outstandingSinglePaymentBOArrayList;

    /**
     * The Java name recurringPaymentList differs from the key outstandingRecurringPayments, and
     * the annotation keeps the mapping.
     */
    @SerializedName("outstandingRecurringPayments")
    private ArrayList<OutstandingRecurringBO> recurringPaymentList;

    public ArrayList<OutstandingRecurringBO> getRecurringPaymentList() {
        return recurringPaymentList;
    }

    public void setRecurringPaymentList(ArrayList<OutstandingRecurringBO> recurringPaymentList) {
        this.recurringPaymentList = recurringPaymentList;
    }

    public ArrayList<ActiveMembership> getActiveMembershipsList() {
        return activeMembershipsList;
    }

    public void setActiveMembershipsList(ArrayList<ActiveMembership> activeMembershipsList) {
        this.activeMembershipsList = activeMembershipsList;
    }

    public ArrayList<FailedPayments> getFailedPaymentsList() {
        return failedPaymentsList;
    }

    public void setFailedPaymentsList(ArrayList<FailedPayments> failedPaymentsList) {
        this.failedPaymentsList = failedPaymentsList;
    }



}
