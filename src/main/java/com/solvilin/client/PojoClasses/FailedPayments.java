/*
 * Carries a payment-failure record as nine String fields: trainer, payment and invoice ids, an
 * attempt count, a failure date, a reason, an amount with its currency symbol and a billing-cycle
 * name. Each getter and setter does no checks, so any value, null included, is stored and returned
 * unchanged, and numbers and dates stay text.
 */
package com.solvilin.client.PojoClasses;

import java.io.Serializable;

public class FailedPayments implements Serializable{
    private String trainer_id;
    private String rec_payment_id;
    private String invoice_id;
    /**
     * Kept as text, so a count such as "3" must be parsed before arithmetic; a non-numeric value
     * fails at that parse, not here.
     */
    private String total_attempts;
    private String failed_date;
    private String reason;
    /**
     * Symbol and amount are stored apart, so turning "$" and "20.00" into "$20.00" is left to the
     * caller.
     */
    private String currencySymbol;
    private String amount;
    private String billing_cycle_name;

    public String getBilling_cycle_name() {
        return billing_cycle_name;
    }

    public void setBilling_cycle_name(String billing_cycle_name) {
        this.billing_cycle_name = billing_cycle_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFailed_date() {
        return failed_date;
    }

    public void setFailed_date(String failed_date) {
        this.failed_date = failed_date;
    }

    public String getTotal_attempts() {
        return total_attempts;
    }

    public void setTotal_attempts(String total_attempts) {
        this.total_attempts = total_attempts;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getRec_payment_id() {
        return rec_payment_id;
    }

    public void setRec_payment_id(String rec_payment_id) {
        this.rec_payment_id = rec_payment_id;
    }

    public String getTrainer_id() {
        return trainer_id;
    }

    public void setTrainer_id(String trainer_id) {
        this.trainer_id = trainer_id;
    }

}
