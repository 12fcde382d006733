/*
 * Holds three strings about a credit allocation, auto_renew, creditstobeAllocation and
 * session_name, with getters and setters that store them unchanged. ActiveMembership keeps one in
 * a transient field set through its setter.
 */
package com.solvilin.client.PojoClasses;

import java.io.Serializable;

public class CreditstAllocation implements Serializable {

    private String auto_renew;

    private String creditstobeAllocation;

    private  String session_name;

    public String getSession_name() {
        return session_name;
    }

    public void setSession_name(String session_name) {
        this.session_name = session_name;
    }

    public String getAuto_renew() {
        return auto_renew;
    }

    public void setAuto_renew(String auto_renew) {
        this.auto_renew = auto_renew;
    }

    public String getCreditstobeAllocation() {
        return creditstobeAllocation;
    }

    public void setCreditstobeAllocation(String creditstobeAllocation) {
        this.creditstobeAllocation = creditstobeAllocation;
    }
}
