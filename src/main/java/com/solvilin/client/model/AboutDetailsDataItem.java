/*
 * Holds one business's contact and profile details. Jackson fills them through the setters from
 * the reply's "data" object, and callers read them back through the getters. The address is a
 * nested AboutDetailsAddress rather than text.
 */
package com.solvilin.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The business record shown on the About screen. Field names are the response keys. Keys not
 * listed here (business_timezone, business_tabs_tobe_displayed, ...) are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AboutDetailsDataItem {

    /**
     * All fields except business_address are kept as text exactly as received, with no checks. Any
     * of them is null when its key is missing from the reply.
     */
    private String business_name;
    private String business_profile_image;
    private String business_phone;
    private String business_email;
    private String business_website;
    private String business_description;
    /**
     * A nested object; toString reads only its getAddress().
     */
    private AboutDetailsAddress business_address;
    /**
     * Kept as plain text and returned as received by its getter.
     */
    private String stripe_payments_public_key;

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_profile_image() {
        return business_profile_image;
    }

    public void setBusiness_profile_image(String business_profile_image) {
        this.business_profile_image = business_profile_image;
    }

    public String getBusiness_phone() {
        return business_phone;
    }

    public void setBusiness_phone(String business_phone) {
        this.business_phone = business_phone;
    }

    public String getBusiness_email() {
        return business_email;
    }

    public void setBusiness_email(String business_email) {
        this.business_email = business_email;
    }

    public String getBusiness_website() {
        return business_website;
    }

    public void setBusiness_website(String business_website) {
        this.business_website = business_website;
    }

    public String getBusiness_description() {
        return business_description;
    }

    public void setBusiness_description(String business_description) {
        this.business_description = business_description;
    }

    public AboutDetailsAddress getBusiness_address() {
        return business_address;
    }

    public void setBusiness_address(AboutDetailsAddress business_address) {
        this.business_address = business_address;
    }

    public String getStripe_payments_public_key() {
        return stripe_payments_public_key;
    }

    public void setStripe_payments_public_key(String stripe_payments_public_key) {
        this.stripe_payments_public_key = stripe_payments_public_key;
    }

    /**
     * Used for logging; the Stripe key is left out.
     */
    @Override
    public String toString() {
        // A missing String field prints as "null". The address is null-checked before getAddress()
        // is called, so a missing address also prints null instead of throwing.
        return "AboutDetailsDataItem [business_name = " + business_name + ", business_profile_image = " + business_profile_image
                + ", business_phone = " + business_phone + ", business_email = " + business_email
                + ", business_website = " + business_website + ", business_description = " + business_description
                + ", business_address = " + (business_address != null ? business_address.getAddress() : null) + "]";
    }
}
