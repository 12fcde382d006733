/*
 * Gson target for a response holding a success flag and separate lists of Individual and Group
 * entries, read from the keys success, individual and group. The lists are stored and returned by
 * reference, so either is null when its key is absent and callers must check before iterating.
 */
package com.solvilin.client.PojoClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyMessagesResponse implements Serializable {
    @SerializedName("success")
    private boolean success;
    @SerializedName("individual")
    private List<Individual> individual;
    @SerializedName("group")
    private List<Group> group;

    public MyMessagesResponse(boolean success, List<Individual> individual, List<Group> group) {
        this.success = success;
        this.individual = individual;
        this.group = group;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<Individual> getIndividual() {
        return individual;
    }

    public List<Group> getGroup() {
        return group;
    }

    @Override
    public String toString() {
        return "MyMessagesResponse{" +
                "success=" + success +
                ", individual=" + individual +
                ", group='" + group + '\'' +
                '}';
    }
}
