/*
 * Holds the full details of one package as fourteen String fields: the listing fields of PackageBO
 * except packageTitle, plus a description, a billing period, a credit-applied value and two
 * single-package values. Getters and setters do no checks, so null or malformed text passes
 * through unchanged. With only String fields, an instance can go through Java serialization whole.
 */
package com.solvilin.client.PojoClasses;

import java.io.Serializable;

public class PackageDetailBO implements Serializable {

    private String pkg_id;
    private String pkg_name;
    private String pkg_desc;
    private String pkg_type;
    /**
     * pkg_price holds no symbol; currencySymbol is kept apart, so the caller joins "€" and "10"
     * into "€10".
     */
    private String pkg_price;
    private String currencySymbol;
    private String pkg_available_until;
    private String validity_period;
    /**
     * billing_period and billing_cycle are separate fields set by separate setters; nothing here
     * keeps them consistent, so changing one leaves the other as it was.
     */
    private String billing_period;
    /**
     * creditApplied and the two singlePkg values below are text too; a credit count like "5" has
     * to be parsed before it is compared or added.
     */
    private String creditApplied;
    /**
     * A String, not a date type; comparing two expiries as text is only correct for a fixed format
     * with the largest unit first.
     */
    private String singlePkgexpiry;
    private String singlePkgCreditstobeAllocate;
    private String billing_cycle;
    private String created_by;

    public String getBilling_cycle() {
        return billing_cycle;
    }

    public void setBilling_cycle(String billing_cycle) {
        this.billing_cycle = billing_cycle;
    }

    public String getSinglePkgexpiry() {
        return singlePkgexpiry;
    }

    public void setSinglePkgexpiry(String singlePkgexpiry) {
        this.singlePkgexpiry = singlePkgexpiry;
    }

    public String getSinglePkgCreditstobeAllocate() {
        return singlePkgCreditstobeAllocate;
    }

    public void setSinglePkgCreditstobeAllocate(String singlePkgCreditstobeAllocate) {
        this.singlePkgCreditstobeAllocate = singlePkgCreditstobeAllocate;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }

    public String getPkg_available_until() {
        return pkg_available_until;
    }

    public void setPkg_available_until(String pkg_available_until) {
        this.pkg_available_until = pkg_available_until;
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

    public String getPkg_desc() {
        return pkg_desc;
    }

    public void setPkg_desc(String pkg_desc) {
        this.pkg_desc = pkg_desc;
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

    public String getBilling_period() {
        return billing_period;
    }

    public void setBilling_period(String billing_period) {
        this.billing_period = billing_period;
    }

    public String getCreditApplied() {
        return creditApplied;
    }

    public void setCreditApplied(String creditApplied) {
        this.creditApplied = creditApplied;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }
}
