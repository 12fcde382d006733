package com.solvilin.client.PojoClasses;

/**
 * The card on file as returned under "data": holder name, last four digits and expiry.
 * Only the last four digits are ever known.
 */
public class CardInfo {

    private String name;
    private String last4;
    private String exp_month;
    private String exp_year;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public String getExp_month() {
        return exp_month;
    }

    public void setExp_month(String exp_month) {
        this.exp_month = exp_month;
    }

    public String getExp_year() {
        return exp_year;
    }

    public void setExp_year(String exp_year) {
        this.exp_year = exp_year;
    }
}
