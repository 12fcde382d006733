/*
 * Jackson-bound wrapper whose single "result" field holds the details; unknown JSON properties are
 * skipped instead of failing the parse.
 */
package com.solvilin.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AboutDetails {

    private AboutDetailsData result;

    public AboutDetailsData getResult() {
        return result;
    }

    public void setResult(AboutDetailsData result) {
        this.result = result;
    }
}
