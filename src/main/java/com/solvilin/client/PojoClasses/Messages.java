/*
 * Gson-filled holder for one message's text, thumb, name and time; lacking setters, only Gson's
 * reflection sets them, and a key absent from the JSON leaves its field null.
 */
package com.solvilin.client.PojoClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Messages implements Serializable {
    @SerializedName("message")
    private String message;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("name")
    private String name;
    @SerializedName("time")
    private String time;

    public String getMessage() {
        return message;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }


}
