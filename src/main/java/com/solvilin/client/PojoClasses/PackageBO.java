/*
 * Holds one package's listing details as ten String fields, each with a plain getter and setter
 * and no validation. Price, currency symbol, billing cycle, validity period and availability date
 * stay as text, so formatting, comparison and arithmetic fall to the caller. Since every field is
 * a String, whole instances can go through Java serialization.
 */
package com.solvilin.client.PojoClasses;

import java.io.Serializable;

public class PackageBO implements Serializable{

    /**
     * PackageDetailBO carries these same fields except packageTitle, plus description,
     * billing-period and credit fields.
     */
    private String billing_cycle;
    private String packageTitle;
    private String pkg_id;
    private String pkg_name;
    private String pkg_type;
    /**
     * Price is text such as "49.99" shown beside currencySymbol; parse it before any sum or
     * comparison, since "100" sorts before "49.99" as text.
     */
    private String pkg_price;
    private String currencySymbol;
    private String pkg_available_until;
    private String validity_period;
    private String created_by;

    public String getBilling_cycle() {
        return billing_cycle;
    }

    public void setBilling_cycle(String billing_cycle) {
        this.billing_cycle = billing_cycle;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getPkg_id() {
        return pkg_id;
    }

    public void setPkg_id(String pkg_id) {
        this.pkg_id = pkg_id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getPkg_type() {
        return pkg_type;
    }

    public void setPkg_type(String pkg_type) {
        this.pkg_type = pkg_type;
    }

    public String getPkg_price() {
        return pkg_price;
    }

    public void setPkg_price(String pkg_price) {
        this.pkg_price = pkg_price;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getPkg_available_until() {
        return pkg_available_until;
    }

    public void setPkg_available_until(String pkg_available_until) {
        this.pkg_available_until = pkg_available_until;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }
}
