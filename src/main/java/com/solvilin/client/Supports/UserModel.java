/*
 * Holds one flat record of account and profile values as plain Strings so that Jackson can bind a
 * JSON object to it and write it back out. Jackson finds each property through a public get/set
 * pair, fills fields by calling the setters, and reads them back through the getters when
 * serializing. Nothing is validated or converted: each setter stores its argument as given, each
 * getter returns the stored reference, and a field whose key never arrives stays null. toString
 * renders most fields as one line of text, but not all of them.
 */
package com.solvilin.client.Supports;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * With ignoreUnknown set, Jackson drops any JSON key that matches no property here instead of
 * throwing, so a payload may carry extra keys freely; the flip side is that a misspelt or renamed
 * key is lost silently and its field stays null rather than raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserModel {
    /**
     * Every field is a String with no initializer, so each starts as null and only a setter call,
     * from Jackson or from code, changes it. A JSON number or boolean under a key is coerced to
     * its text by Jackson's default String handling, while a JSON object or array under the same
     * key makes binding fail. No field is volatile and no method synchronizes, so an instance
     * shared between threads needs outside coordination.
     */
    private String customer_group_id;

    private String anyclass_subscriber;

    private String paymentsinstall_req;

    private String calendar_interval;

    /**
     * Text, not a number: "7" and " 7" are different values, and nothing trims whitespace before
     * it is stored.
     */
    private String payment_reminder_days;

    private String xero_sales_account;

    private String xero_collection_fees;

    private String stripe_access_code;

    private String display_classes_tab;

    private String xero_bank_account;

    private String dcard;

    private String telephone_home;

    private String approved;

    /**
     * Stored as given; nothing here checks that it is a valid zone id, so ZoneId.of on an
     * unexpected value throws DateTimeException at the caller's side rather than during binding.
     */
    private String timezone;

    /**
     * Kept exactly as received with no unit or numeric form, so two values compare only as text:
     * "180" and "180.0" are unequal under equals.
     */
    private String height;

    private String company_name;

    private String profile_flag;

    /**
     * Kept as text even where a count is expected; callers that need arithmetic must parse it
     * themselves and handle null or non-numeric text, since Integer.parseInt on either throws
     * NumberFormatException.
     */
    private String login_counts;

    private String description;

    private String emergency_address;

    private String gender;

    private String partner_agnecy_id;

    private String emergency_phone;

    private String fee_to_customer;

    private String fax;

    /**
     * One of the fields that toString leaves out; the public getter still exposes it, so Jackson
     * includes it whenever this object is serialized.
     */
    private String xero_oauth_token_secret;

    private String status;

    private String last_login_date;

    private String newsletter;

    private String emergency_name;

    private String image;

    private String store_id;

    private String cart;

    private String anyclass_added_by;

    private String emergency_email;

    private String display_requestbk_tab;

    private String short_desc;

    private String short_info;

    private String signup_from;

    private String image_background;

    private String session;

    /**
     * No format check is made; null, an empty string and any text are all accepted, so validity or
     * uniqueness must be enforced by whoever uses the record.
     */
    private String email;

    private String subscriber_admin_id;

    private String xero_clearing_account;

    private String display_store_tab;

    private String setup_date_format;

    private String qb_registered;

    private String facebooklink;

    private String weight;

    private String lastname;

    /**
     * Also absent from toString output, yet written by Jackson through its getter.
     */
    private String xero_access_token;

    private String plan_id;

    /**
     * Kept as text, so a caller computing tax must parse it: new BigDecimal("0.15") gives an exact
     * rate, while an empty string throws NumberFormatException and null throws
     * NullPointerException.
     */
    private String taxrate;

    private String business_landing_page;

    private String stripe_payments_public_key;

    private String date_added;

    private String address_id;

    private String clientFeedback_flag;

    private String emergency_relation;

    private String twitterlink;

    private String business_logo;

    private String weburl;

    /**
     * Only stored here; nothing in this class reads it or acts on it when user_password is set.
     */
    private String force_change_password;

    private String is_gst;

    private String firstname;

    private String stripe_plan_trid;

    private String display_operHours_flag;

    private String clientenquires_flag;

    private String ip;

    private String calendar_start_day;

    private String update_profile;

    private String book_downloaded;

    private String setup_currency;

    private String freetrial;

    private String dob;

    private String free_trail_start_date;

    private String wishlist;

    private String stripe_account_id;

    /**
     * Left out of toString like the other fields above, but still exposed by its getter and so
     * written during serialization.
     */
    private String stripe_payments_private_key;

    private String payment_reminder_daily;

    private String qb_id;

    /**
     * Textual like the rest, so ordering by this value compares strings character by character:
     * "2" sorts after "10" under compareTo unless the caller parses it first.
     */
    private String sort_order;

    /**
     * The only field starting with a capital letter. Jackson names the property from the
     * accessors, lowercasing the leading capital, so the key bound by getInstagramlink and
     * setInstagramlink is instagramlink; the private field name itself is not used as a key.
     */
    private String Instagramlink;

    private String telephone;

    /**
     * Identifiers are plain text, so comparing two records must use equals on these Strings; ==
     * compares references, and two bound copies of "42" may be different objects.
     */
    private String customer_id;

    private String setup_number_format;

    private String telephone_flag;

    /**
     * A plain String like the others, with the same unconditional accessors. It is not part of
     * toString output, but its getter makes it part of any JSON Jackson writes from this object.
     */
    private String user_password;

    /**
     * Jackson derives the key user_password from this getter by dropping get and lowercasing the
     * first letter; the same rule maps each accessor pair below to a key equal to its field name,
     * with Instagramlink as the one exception.
     */
    public String getUser_password() {
        return user_password;
    }

    /**
     * Stores the reference unchanged; no hashing, trimming or null check happens here, so whatever
     * the caller or Jackson passes is exactly what getUser_password returns.
     */
    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    /**
     * Returns null until the key has been bound or the setter called, so
     * getCustomer_group_id().equals(x) on an unset record throws NullPointerException; test for
     * null or call x.equals on the result instead.
     */
    public String getCustomer_group_id ()
    {
        return customer_group_id;
    }

    /**
     * Like every setter here it returns void and overwrites the previous value, so a later bind of
     * an explicit JSON null, or a call with null, clears the field.
     */
    public void setCustomer_group_id (String customer_group_id)
    {
        this.customer_group_id = customer_group_id;
    }

    public String getAnyclass_subscriber ()
    {
        return anyclass_subscriber;
    }

    public void setAnyclass_subscriber (String anyclass_subscriber)
    {
        this.anyclass_subscriber = anyclass_subscriber;
    }

    public String getPaymentsinstall_req ()
    {
        return paymentsinstall_req;
    }

    public void setPaymentsinstall_req (String paymentsinstall_req)
    {
        this.paymentsinstall_req = paymentsinstall_req;
    }

    public String getCalendar_interval ()
    {
        return calendar_interval;
    }

    public void setCalendar_interval (String calendar_interval)
    {
        this.calendar_interval = calendar_interval;
    }

    public String getPayment_reminder_days ()
    {
        return payment_reminder_days;
    }

    public void setPayment_reminder_days (String payment_reminder_days)
    {
        this.payment_reminder_days = payment_reminder_days;
    }

    public String getXero_sales_account ()
    {
        return xero_sales_account;
    }

    public void setXero_sales_account (String xero_sales_account)
    {
        this.xero_sales_account = xero_sales_account;
    }

    public String getXero_collection_fees ()
    {
        return xero_collection_fees;
    }

    public void setXero_collection_fees (String xero_collection_fees)
    {
        this.xero_collection_fees = xero_collection_fees;
    }

    public String getStripe_access_code ()
    {
        return stripe_access_code;
    }

    public void setStripe_access_code (String stripe_access_code)
    {
        this.stripe_access_code = stripe_access_code;
    }

    public String getDisplay_classes_tab ()
    {
        return display_classes_tab;
    }

    public void setDisplay_classes_tab (String display_classes_tab)
    {
        this.display_classes_tab = display_classes_tab;
    }

    public String getXero_bank_account ()
    {
        return xero_bank_account;
    }

    public void setXero_bank_account (String xero_bank_account)
    {
        this.xero_bank_account = xero_bank_account;
    }

    public String getDcard ()
    {
        return dcard;
    }

    public void setDcard (String dcard)
    {
        this.dcard = dcard;
    }

    public String getTelephone_home ()
    {
        return telephone_home;
    }

    public void setTelephone_home (String telephone_home)
    {
        this.telephone_home = telephone_home;
    }

    public String getApproved ()
    {
        return approved;
    }

    public void setApproved (String approved)
    {
        this.approved = approved;
    }

    public String getTimezone ()
    {
        return timezone;
    }

    public void setTimezone (String timezone)
    {
        this.timezone = timezone;
    }

    public String getHeight ()
    {
        return height;
    }

    public void setHeight (String height)
    {
        this.height = height;
    }

    public String getCompany_name ()
    {
        return company_name;
    }

    public void setCompany_name (String company_name)
    {
        this.company_name = company_name;
    }

    public String getProfile_flag ()
    {
        return profile_flag;
    }

    public void setProfile_flag (String profile_flag)
    {
        this.profile_flag = profile_flag;
    }

    public String getLogin_counts ()
    {
        return login_counts;
    }

    public void setLogin_counts (String login_counts)
    {
        this.login_counts = login_counts;
    }

    public String getDescription ()
    {
        return description;
    }

    public void setDescription (String description)
    {
        this.description = description;
    }

    public String getEmergency_address ()
    {
        return emergency_address;
    }

    public void setEmergency_address (String emergency_address)
    {
        this.emergency_address = emergency_address;
    }

    public String getGender ()
    {
        return gender;
    }

    public void setGender (String gender)
    {
        this.gender = gender;
    }

    public String getPartner_agnecy_id ()
    {
        return partner_agnecy_id;
    }

    public void setPartner_agnecy_id (String partner_agnecy_id)
    {
        this.partner_agnecy_id = partner_agnecy_id;
    }

    public String getEmergency_phone ()
    {
        return emergency_phone;
    }

    public void setEmergency_phone (String emergency_phone)
    {
        this.emergency_phone = emergency_phone;
    }

    public String getFee_to_customer ()
    {
        return fee_to_customer;
    }

    public void setFee_to_customer (String fee_to_customer)
    {
        this.fee_to_customer = fee_to_customer;
    }

    public String getFax ()
    {
        return fax;
    }

    public void setFax (String fax)
    {
        this.fax = fax;
    }

    public String getXero_oauth_token_secret ()
    {
        return xero_oauth_token_secret;
    }

    public void setXero_oauth_token_secret (String xero_oauth_token_secret)
    {
        this.xero_oauth_token_secret = xero_oauth_token_secret;
    }

    /**
     * Returned as raw text; the class defines no set of allowed status values, so any string,
     * empty included, is accepted and handed back.
     */
    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getLast_login_date ()
    {
        return last_login_date;
    }

    public void setLast_login_date (String last_login_date)
    {
        this.last_login_date = last_login_date;
    }

    public String getNewsletter ()
    {
        return newsletter;
    }

    public void setNewsletter (String newsletter)
    {
        this.newsletter = newsletter;
    }

    public String getEmergency_name ()
    {
        return emergency_name;
    }

    public void setEmergency_name (String emergency_name)
    {
        this.emergency_name = emergency_name;
    }

    public String getImage ()
    {
        return image;
    }

    public void setImage (String image)
    {
        this.image = image;
    }

    public String getStore_id ()
    {
        return store_id;
    }

    public void setStore_id (String store_id)
    {
        this.store_id = store_id;
    }

    public String getCart ()
    {
        return cart;
    }

    public void setCart (String cart)
    {
        this.cart = cart;
    }

    public String getAnyclass_added_by ()
    {
        return anyclass_added_by;
    }

    public void setAnyclass_added_by (String anyclass_added_by)
    {
        this.anyclass_added_by = anyclass_added_by;
    }

    public String getEmergency_email ()
    {
        return emergency_email;
    }

    public void setEmergency_email (String emergency_email)
    {
        this.emergency_email = emergency_email;
    }

    public String getDisplay_requestbk_tab ()
    {
        return display_requestbk_tab;
    }

    public void setDisplay_requestbk_tab (String display_requestbk_tab)
    {
        this.display_requestbk_tab = display_requestbk_tab;
    }

    public String getShort_desc ()
    {
        return short_desc;
    }

    public void setShort_desc (String short_desc)
    {
        this.short_desc = short_desc;
    }

    public String getShort_info ()
    {
        return short_info;
    }

    public void setShort_info (String short_info)
    {
        this.short_info = short_info;
    }

    public String getSignup_from ()
    {
        return signup_from;
    }

    public void setSignup_from (String signup_from)
    {
        this.signup_from = signup_from;
    }

    public String getImage_background ()
    {
        return image_background;
    }

    public void setImage_background (String image_background)
    {
        this.image_background = image_background;
    }

    public String getSession ()
    {
        return session;
    }

    public void setSession (String session)
    {
        this.session = session;
    }

    public String getEmail ()
    {
        return email;
    }

    public void setEmail (String email)
    {
        this.email = email;
    }

    public String getSubscriber_admin_id ()
    {
        return subscriber_admin_id;
    }

    public void setSubscriber_admin_id (String subscriber_admin_id)
    {
        this.subscriber_admin_id = subscriber_admin_id;
    }

    public String getXero_clearing_account ()
    {
        return xero_clearing_account;
    }

    public void setXero_clearing_account (String xero_clearing_account)
    {
        this.xero_clearing_account = xero_clearing_account;
    }

    public String getDisplay_store_tab ()
    {
        return display_store_tab;
    }

    public void setDisplay_store_tab (String display_store_tab)
    {
        this.display_store_tab = display_store_tab;
    }

    public String getSetup_date_format ()
    {
        return setup_date_format;
    }

    public void setSetup_date_format (String setup_date_format)
    {
        this.setup_date_format = setup_date_format;
    }

    public String getQb_registered ()
    {
        return qb_registered;
    }

    public void setQb_registered (String qb_registered)
    {
        this.qb_registered = qb_registered;
    }

    public String getFacebooklink ()
    {
        return facebooklink;
    }

    public void setFacebooklink (String facebooklink)
    {
        this.facebooklink = facebooklink;
    }

    public String getWeight ()
    {
        return weight;
    }

    public void setWeight (String weight)
    {
        this.weight = weight;
    }

    public String getLastname ()
    {
        return lastname;
    }

    public void setLastname (String lastname)
    {
        this.lastname = lastname;
    }

    public String getXero_access_token ()
    {
        return xero_access_token;
    }

    public void setXero_access_token (String xero_access_token)
    {
        this.xero_access_token = xero_access_token;
    }

    public String getPlan_id ()
    {
        return plan_id;
    }

    public void setPlan_id (String plan_id)
    {
        this.plan_id = plan_id;
    }

    public String getTaxrate ()
    {
        return taxrate;
    }

    public void setTaxrate (String taxrate)
    {
        this.taxrate = taxrate;
    }

    public String getBusiness_landing_page ()
    {
        return business_landing_page;
    }

    public void setBusiness_landing_page (String business_landing_page)
    {
        this.business_landing_page = business_landing_page;
    }

    public String getStripe_payments_public_key ()
    {
        return stripe_payments_public_key;
    }

    public void setStripe_payments_public_key (String stripe_payments_public_key)
    {
        this.stripe_payments_public_key = stripe_payments_public_key;
    }

    /**
     * Dates are kept as unparsed text in whatever format the source used; the timezone field is
     * stored separately and nothing here combines the two.
     */
    public String getDate_added ()
    {
        return date_added;
    }

    public void setDate_added (String date_added)
    {
        this.date_added = date_added;
    }

    public String getAddress_id ()
    {
        return address_id;
    }

    public void setAddress_id (String address_id)
    {
        this.address_id = address_id;
    }

    public String getClientFeedback_flag ()
    {
        return clientFeedback_flag;
    }

    public void setClientFeedback_flag (String clientFeedback_flag)
    {
        this.clientFeedback_flag = clientFeedback_flag;
    }

    public String getEmergency_relation ()
    {
        return emergency_relation;
    }

    public void setEmergency_relation (String emergency_relation)
    {
        this.emergency_relation = emergency_relation;
    }

    public String getTwitterlink ()
    {
        return twitterlink;
    }

    public void setTwitterlink (String twitterlink)
    {
        this.twitterlink = twitterlink;
    }

    public String getBusiness_logo ()
    {
        return business_logo;
    }

    public void setBusiness_logo (String business_logo)
    {
        this.business_logo = business_logo;
    }

    public String getWeburl ()
    {
        return weburl;
    }

    public void setWeburl (String weburl)
    {
        this.weburl = weburl;
    }

    public String getForce_change_password ()
    {
        return force_change_password;
    }

    public void setForce_change_password (String force_change_password)
    {
        this.force_change_password = force_change_password;
    }

    /**
     * Flag-like values such as this one are Strings, not booleans, so a caller must decide which
     * texts count as set; "1", "true" and "yes" are three different values to equals, and null is
     * a fourth case.
     */
    public String getIs_gst ()
    {
        return is_gst;
    }

    public void setIs_gst (String is_gst)
    {
        this.is_gst = is_gst;
    }

    public String getFirstname ()
    {
        return firstname;
    }

    public void setFirstname (String firstname)
    {
        this.firstname = firstname;
    }

    public String getStripe_plan_trid ()
    {
        return stripe_plan_trid;
    }

    public void setStripe_plan_trid (String stripe_plan_trid)
    {
        this.stripe_plan_trid = stripe_plan_trid;
    }

    public String getDisplay_operHours_flag ()
    {
        return display_operHours_flag;
    }

    public void setDisplay_operHours_flag (String display_operHours_flag)
    {
        this.display_operHours_flag = display_operHours_flag;
    }

    public String getClientenquires_flag ()
    {
        return clientenquires_flag;
    }

    public void setClientenquires_flag (String clientenquires_flag)
    {
        this.clientenquires_flag = clientenquires_flag;
    }

    public String getIp ()
    {
        return ip;
    }

    public void setIp (String ip)
    {
        this.ip = ip;
    }

    public String getCalendar_start_day ()
    {
        return calendar_start_day;
    }

    public void setCalendar_start_day (String calendar_start_day)
    {
        this.calendar_start_day = calendar_start_day;
    }

    public String getUpdate_profile ()
    {
        return update_profile;
    }

    public void setUpdate_profile (String update_profile)
    {
        this.update_profile = update_profile;
    }

    public String getBook_downloaded ()
    {
        return book_downloaded;
    }

    public void setBook_downloaded (String book_downloaded)
    {
        this.book_downloaded = book_downloaded;
    }

    public String getSetup_currency ()
    {
        return setup_currency;
    }

    public void setSetup_currency (String setup_currency)
    {
        this.setup_currency = setup_currency;
    }

    public String getFreetrial ()
    {
        return freetrial;
    }

    public void setFreetrial (String freetrial)
    {
        this.freetrial = freetrial;
    }

    public String getDob ()
    {
        return dob;
    }

    public void setDob (String dob)
    {
        this.dob = dob;
    }

    public String getFree_trail_start_date ()
    {
        return free_trail_start_date;
    }

    public void setFree_trail_start_date (String free_trail_start_date)
    {
        this.free_trail_start_date = free_trail_start_date;
    }

    public String getWishlist ()
    {
        return wishlist;
    }

    public void setWishlist (String wishlist)
    {
        this.wishlist = wishlist;
    }

    public String getStripe_account_id ()
    {
        return stripe_account_id;
    }

    public void setStripe_account_id (String stripe_account_id)
    {
        this.stripe_account_id = stripe_account_id;
    }

    public String getStripe_payments_private_key ()
    {
        return stripe_payments_private_key;
    }

    public void setStripe_payments_private_key (String stripe_payments_private_key)
    {
        this.stripe_payments_private_key = stripe_payments_private_key;
    }

    public String getPayment_reminder_daily ()
    {
        return payment_reminder_daily;
    }

    public void setPayment_reminder_daily (String payment_reminder_daily)
    {
        this.payment_reminder_daily = payment_reminder_daily;
    }

    public String getQb_id ()
    {
        return qb_id;
    }

    public void setQb_id (String qb_id)
    {
        this.qb_id = qb_id;
    }

    public String getSort_order ()
    {
        return sort_order;
    }

    public void setSort_order (String sort_order)
    {
        this.sort_order = sort_order;
    }

    public String getInstagramlink ()
    {
        return Instagramlink;
    }

    /**
     * The parameter shadows the capitalised field of the same name, which is why the assignment
     * needs this. to reach the field.
     */
    public void setInstagramlink (String Instagramlink)
    {
        this.Instagramlink = Instagramlink;
    }

    public String getTelephone ()
    {
        return telephone;
    }

    public void setTelephone (String telephone)
    {
        this.telephone = telephone;
    }

    public String getCustomer_id ()
    {
        return customer_id;
    }

    public void setCustomer_id (String customer_id)
    {
        this.customer_id = customer_id;
    }

    public String getSetup_number_format ()
    {
        return setup_number_format;
    }

    public void setSetup_number_format (String setup_number_format)
    {
        this.setup_number_format = setup_number_format;
    }

    public String getTelephone_flag ()
    {
        return telephone_flag;
    }

    public void setTelephone_flag (String telephone_flag)
    {
        this.telephone_flag = telephone_flag;
    }

    /**
     * Builds one string by concatenation, so each null field prints as the text null. The label is
     * ClassPojo rather than the class name, and the list skips user_password,
     * xero_oauth_token_secret, xero_access_token and stripe_payments_private_key while every other
     * field appears once, in declaration order. A field added to the class must be added here by
     * hand or it will not appear.
     */
    @Override
    public String toString(){
        // Values are inserted without quoting or escaping, so a value that itself contains ", " or
        // "]" makes the output ambiguous to split back apart; treat the result as display text
        // only.
        return "ClassPojo [customer_group_id = "+customer_group_id+", anyclass_subscriber = "+anyclass_subscriber+", paymentsinstall_req = "+paymentsinstall_req+", calendar_interval = "+calendar_interval+", payment_reminder_days = "+payment_reminder_days+", xero_sales_account = "+xero_sales_account+", xero_collection_fees = "+xero_collection_fees+", stripe_access_code = "+stripe_access_code+", display_classes_tab = "+display_classes_tab+", xero_bank_account = "+xero_bank_account+", dcard = "+dcard+", telephone_home = "+telephone_home+", approved = "+approved+", timezone = "+timezone+", height = "+height+", company_name = "+company_name+", profile_flag = "+profile_flag+", login_counts = "+login_counts+", description = "+description+", emergency_address = "+emergency_address+", gender = "+gender+", partner_agnecy_id = "+partner_agnecy_id+", emergency_phone = "+emergency_phone+", fee_to_customer = "+fee_to_customer+", fax = "+fax+", status = "+status+", last_login_date = "+last_login_date+", newsletter = "+newsletter+", emergency_name = "+emergency_name+", image = "+image+", store_id = "+store_id+", cart = "+cart+", anyclass_added_by = "+anyclass_added_by+", emergency_email = "+emergency_email+", display_requestbk_tab = "+display_requestbk_tab+", short_desc = "+short_desc+", short_info = "+short_info+", signup_from = "+signup_from+", image_background = "+image_background+", session = "+session+", email = "+email+", subscriber_admin_id = "+subscriber_admin_id+", xero_clearing_account = "+xero_clearing_account+", display_store_tab = "+display_store_tab+", setup_date_format = "+setup_date_format+", qb_registered = "+qb_registered+", facebooklink = "+facebooklink+", weight = "+weight+", lastname = "+lastname+", plan_id = "+plan_id+", taxrate = "+taxrate+", business_landing_page = "+business_landing_page+", stripe_payments_public_key = "+stripe_payments_public_key+", date_added = "+date_added+", address_id = "+address_id+", clientFeedback_flag = "+clientFeedback_flag+", emergency_relation = "+emergency_relation+", twitterlink = "+twitterlink+", business_logo = "+business_logo+", weburl = "+weburl+", force_change_password = "+force_change_password+", is_gst = "+is_gst+", firstname = "+firstname+", stripe_plan_trid = "+stripe_plan_trid+", display_operHours_flag = "+display_operHours_flag+", clientenquires_flag = "+clientenquires_flag+", ip = "+ip+", calendar_start_day = "+calendar_start_day+", update_profile = "+update_profile+", book_downloaded = "+book_downloaded+", setup_currency = "+setup_currency+", freetrial = "+freetrial+", dob = "+dob+", free_trail_start_date = "+free_trail_start_date+", wishlist = "+wishlist+", stripe_account_id = "+stripe_account_id+", payment_reminder_daily = "+payment_reminder_daily+", qb_id = "+qb_id+", sort_order = "+sort_order+", Instagramlink = "+Instagramlink+", telephone = "+telephone+", customer_id = "+customer_id+", setup_number_format = "+setup_number_format+", telephone_flag = "+telephone_flag+"]";
    }
}
