/*
 * Holds the form field names the app sends with its requests, grouped by feature under the line
 * comments.
 */
package com.solvilin.client.utility;

/**
 * Request parameter keys; the server expects these exact strings.
 */

public class ConNetWorkParam {

    //Login and Signup
    public static final String EMAIL_KEY = "email";
    public static final String PASSWORD_KEY = "password";
    public static final String FIRST_NAME_KEY = "firstname";
    public static final String LAST_NAME_KEY = "lastname";

    //Single and Separate Request
    public static final String MESSAGE_KEY = "message";
    public static final String REQUIRE_ID = "reqid";
    public static final String TEMPLATE_ID = "tplid";
    public static final String GROUP_KEY = "group";

    //Single and Separate Request
    public static final String CLIENT_ID_KEY = "client_id";
    /**
     * to_id and trainer_id go with client_id, which is the same string as
     * Constants.SB_GET_CLIENT_ID_KEY.
     */
    public static final String TO_ID_KEY = "to_id";
    public static final String TRAINER_ID_KEY = "trainer_id";
    public static final String TYPE = "type";

    public static final String STRIPE_TOKEN = "stripeToken";
    public static final String FAILED_INVOICE_ID = "failed_invoice_id";

    //book a session
    public static final String TRAINER_ID = "trainer_id";
    /**
     * TRAINER_ID just above holds the same "trainer_id" as TRAINER_ID_KEY, so either name gives
     * the same field.
     */
    public static final String INSTRUCTOR_ID = "instructor_id";
    public static final String BOOKING_DATE = "booking_date";
    public static final String BOOKING_TIME = "booking_time";

    //packages
    public static final String BUSINESS_TRAINER_ID = "biztrainer_id";
    public static final String REC_REQUEST_SESSION = "request_session";
    public static final String REC_PAYMENT_ID = "rec_payment_id";

    /**
     * These three are run together with no underscore, while the three after them use snake_case,
     * so keep each exact form.
     */
    public static final String NUMBER_OF_PKG = "numberofpkg";
    public static final String PAYMENT_FOR = "paymentfor";
    public static final String PAYMENT_METHOD = "paymentmethod";
    public static final String PACKAGE_ID = "pkg_id";
    public static final String PAYMENT_ID = "payment_id";
    public static final String SESSION_ID = "session_id";

}
