/*
 * Receives each MakeNetworkCall result: the request tag, the body or error text, a success flag,
 * and the list passed through unchanged.
 */
package com.solvilin.client.interfacev;

import com.solvilin.client.Supports.MNetWork;

import java.util.ArrayList;

public interface GetNetworkResponse {

    public void getResponseFromNetwork(String requestType, String result, boolean isStatus, ArrayList<MNetWork> mNetWorkArrayList);

}
