/*
 * Gson target pairing a success flag with a list of Messages; if "messages" is absent getMessages
 * returns null, not an empty list.
 */
package com.solvilin.client.PojoClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessagesTop implements Serializable {

    @SerializedName("success")
    private boolean success;
    @SerializedName("messages")
    private List<Messages> messages;

    public List<Messages> getMessages() {
        return messages;
    }

    public boolean isSuccess() {
        return success;
    }

}
