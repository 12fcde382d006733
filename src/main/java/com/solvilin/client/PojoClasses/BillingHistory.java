package com.solvilin.client.PojoClasses;

import java.io.Serializable;

/**
 * One paid item of the billing history. All values are text as sent; payment_on is
 * "yyyy-MM-dd HH:mm:ss" and payment_type is "Single" or "Recurring". Serializable because it is
 * passed to BillingDetailsActivity as the "package" extra.
 */
public class BillingHistory implements Serializable {

    private String payment_title;
    private String payment_type;
    private String currencySymbol;
    private String amount;
    private String payment_on;

    public String getPayment_title() {
        return payment_title;
    }

    public void setPayment_title(String payment_title) {
        this.payment_title = payment_title;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayment_on() {
        return payment_on;
    }

    public void setPayment_on(String payment_on) {
        this.payment_on = payment_on;
    }
}
