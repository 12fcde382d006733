package com.solvilin.client.PojoClasses;

import java.io.Serializable;

/**
 * A membership the user can pay credits from (the key keeps its spelling). totalCredits is
 * text and may be "Unlimited". Serializable because it travels inside RequestSessionStep1BO and
 * PaymentModel.
 */
public class Validmemvershipcreditlist implements Serializable {

    private String session_name;
    private String totalCredits;
    private String session_id;

    public String getSession_name() {
        return session_name;
    }

    public void setSession_name(String session_name) {
        this.session_name = session_name;
    }

    public String getTotalCredits() {
        return totalCredits;
    }

    public void setTotalCredits(String totalCredits) {
        this.totalCredits = totalCredits;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
