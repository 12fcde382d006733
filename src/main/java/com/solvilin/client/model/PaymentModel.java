package com.solvilin.client.model;

import com.solvilin.client.PojoClasses.Validmemvershipcreditlist;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Everything PaymentTabsActivity needs to make one payment: the endpoint, the form fields to post
 * and, for credit payments, the packages the user may pay from. It travels as an Intent extra and
 * a fragment argument, so every value put in here must be Serializable too (a HashMap and an
 * ArrayList are).
 */
public class PaymentModel implements Serializable {

    private String paymentURL;

    private String price;

    /**
     * Form fields posted to paymentURL. PaymentTabsActivity adds paymentmethod (and session_id)
     * to this same map before posting.
     */
    private Map<String, String> bodyParams;

    private String reqCredits;

    private Serializable modelClass;

    private List<Validmemvershipcreditlist> userPackageModelList;

    public PaymentModel() {
    }

    public String getPaymentURL() {
        return paymentURL;
    }

    public void setPaymentURL(String paymentURL) {
        this.paymentURL = paymentURL;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public void setBodyParams(Map<String, String> bodyParams) {
        this.bodyParams = bodyParams;
    }

    public String getReqCredits() {
        return reqCredits;
    }

    public void setReqCredits(String reqCredits) {
        this.reqCredits = reqCredits;
    }

    public Serializable getModelClass() {
        return modelClass;
    }

    public void setModelClass(Serializable modelClass) {
        this.modelClass = modelClass;
    }

    public List<Validmemvershipcreditlist> getUserPackageModelList() {
        return userPackageModelList;
    }

    public void setUserPackageModelList(List<Validmemvershipcreditlist> userPackageModelList) {
        this.userPackageModelList = userPackageModelList;
    }
}
