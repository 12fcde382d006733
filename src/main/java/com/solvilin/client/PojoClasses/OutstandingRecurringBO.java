/*
 * Holds one outstanding recurring payment as filled from the reply and read through its getters.
 * It does no parsing or arithmetic of its own.
 */
package com.solvilin.client.PojoClasses;

import java.io.Serializable;

/**
 * An outstanding recurring payment ("outstandingRecurringPayments"). The id key is spelled
 * recuuring_pay_id, as sent. Amounts and the id are text. Serializable because it is passed as
 * the "package" extra.
 */
public class OutstandingRecurringBO implements Serializable {

    /**
     * The field names match the reply keys, so renaming any field, this misspelled one included,
     * leaves it unfilled.
     */
    private String recuuring_pay_id;
    /**
     * Unlike OutstandingSinglePaymentBO, this class also carries payment_type and billing_cycle
     * along with billing_cycle_name.
     */
    private String payment_type;
    private String billing_cycle;
    private String description;
    private String notes;
    private String currencySymbol;
    private String amount;
    private String billing_cycle_name;
    /**
     * The invoice date is kept as text exactly as sent. Nothing here checks or parses its format.
     */
    private String invoice_date;
    /**
     * discount, transactionFee and final_price are separate values as sent. final_price is never
     * worked out here from amount, discount and fee.
     */
    private String discount;
    private String transactionFee;
    private String final_price;
    /**
     * Null when the reply has no such object. As a field of a Serializable class passed as an
     * extra, CreditstAllocation must itself be Serializable, or writing the extra throws
     * NotSerializableException.
     */
    private CreditstAllocation creditstallocation;

    public String getRecuuring_pay_id() {
        return recuuring_pay_id;
    }

    public void setRecuuring_pay_id(String recuuring_pay_id) {
        this.recuuring_pay_id = recuuring_pay_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getBilling_cycle() {
        return billing_cycle;
    }

    public void setBilling_cycle(String billing_cycle) {
        this.billing_cycle = billing_cycle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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

    public String getBilling_cycle_name() {
        return billing_cycle_name;
    }

    public void setBilling_cycle_name(String billing_cycle_name) {
        this.billing_cycle_name = billing_cycle_name;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTransactionFee() {
        return transactionFee;
    }

    public void setTransactionFee(String transactionFee) {
        this.transactionFee = transactionFee;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public CreditstAllocation getCreditstallocation() {
        return creditstallocation;
    }

    public void setCreditstallocation(CreditstAllocation creditstallocation) {
        this.creditstallocation = creditstallocation;
    }
}
