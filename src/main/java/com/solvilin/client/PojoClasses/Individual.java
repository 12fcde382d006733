/*
 * Holds one individual entry of a Gson-parsed response, with the same five String fields as Group
 * except that the id is a customer id. It has no setters, so values come only from the constructor
 * or from Gson.
 */
package com.solvilin.client.PojoClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Individual implements Serializable{

    /**
     * Binds customer_id to customerId; without it the key would not match the camel-case field and
     * the id would stay null.
     */
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("name")
    private String name;
    @SerializedName("message")
    private String message;
    @SerializedName("time")
    private String time;

    public Individual(String customerId, String thumb, String name, String message, String time) {
        this.customerId = customerId;
        this.thumb = thumb;
        this.name = name;
        this.message = message;
        this.time = time;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }


    @Override
    public String toString() {
        return "Individual{" +
                "customerId='" + customerId + '\'' +
                ", thumb='" + thumb + '\'' +
                ", name='" + name + '\'' +
                ", message='" + message + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
