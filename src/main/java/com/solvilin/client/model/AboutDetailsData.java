package com.solvilin.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The business-info reply body; only its "data" object is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AboutDetailsData {

    private AboutDetailsDataItem data;

    public AboutDetailsDataItem getData() {
        return data;
    }

    public void setData(AboutDetailsDataItem data) {
        this.data = data;
    }
}
