/*
 * Pairs a remaining total, kept as a String, with a list of Validmemvershipcreditlist entries.
 */
package com.solvilin.client.PojoClasses;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so writing this object out also writes the list and its elements. Each element's
 * runtime class must be serializable as well, or the write throws NotSerializableException.
 */
public class VaildCreditsList implements Serializable {

    private String totalremainig;

    /**
     * Stored by reference and null until set.
     */
    private List<Validmemvershipcreditlist> validmemvershipcreditlist;

    public String getTotalremainig ()
    {
        return totalremainig;
    }

    public void setTotalremainig (String totalremainig)
    {
        this.totalremainig = totalremainig;
    }

    public List<Validmemvershipcreditlist> getValidmemvershipcreditlist() {
        return validmemvershipcreditlist;
    }

    public void setValidmemvershipcreditlist(List<Validmemvershipcreditlist> validmemvershipcreditlist) {
        this.validmemvershipcreditlist = validmemvershipcreditlist;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [totalremainig = "+totalremainig+", validmemvershipcreditlist = "+validmemvershipcreditlist+"]";
    }
}
