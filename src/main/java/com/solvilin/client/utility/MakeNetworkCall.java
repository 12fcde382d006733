/*
 * Sends Volley string requests and hands each outcome to the GetNetworkResponse given to the
 * constructor. The caller's requestType tag and list are passed back unchanged, so one listener
 * can tell several requests apart. The POST path adds a form content type, a Basic Authorization
 * header and the auth-key header, and sends the params map as the form body; the GET path adds no
 * headers. Both use a 5000 ms timeout with no retries and go through the MySingleton queue.
 */
package com.solvilin.client.utility;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvilin.client.Helper.OFSAuth;
import com.solvilin.client.Supports.MNetWork;
import com.solvilin.client.interfacev.GetNetworkResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for Make the Network
 * Connection and get string Json Response
 * back to the called it Interface
 */

public class MakeNetworkCall {

    public GetNetworkResponse getNetworkResponse = null;
    public Context context = null;
    private CHelper cHelper;
    public MakeNetworkCall(GetNetworkResponse getNetworkResponse, Context context) {
        this.getNetworkResponse = getNetworkResponse;
        this.context = context;
        cHelper = new CHelper(context);
    }

    public void makeNetWorkOperationPost(String url, final Map<String, String> params, final String requestType, final ArrayList<MNetWork> mNetWorkArrayList) {

        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getNetworkResponse.getResponseFromNetwork(requestType, response, true, mNetWorkArrayList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure the result is the error's text, not a body, so listeners must check
                // the flag before parsing.
                getNetworkResponse.getResponseFromNetwork(requestType, error.toString(), false, mNetWorkArrayList);

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put(ConNetworkCredentials.OFS_AUTH_CT_KEY, ConNetworkCredentials.OFS_AUTH_CT_VALUE);

                // The credentials are joined as user:password and Base64-encoded with NO_WRAP,
                // because a trailing newline would corrupt the header value.
                final String creds = String.format("%s:%s", ConNetworkCredentials.OFS_AUTH_USERNAME, ConNetworkCredentials.OFS_AUTH_PASSWORD);
                final String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                // The header name comes from ConNetworkCredentials, but the value comes from
                // OFSAuth.
                headers.put(ConNetworkCredentials.OFS_AUTH_KEY, OFSAuth.HEADER_OFSAUTH_VALUE);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body; if the map is null or empty, no
                // body is sent.
                return params;
            }

        };
        // A 5000 ms timeout with a retry count of 0 gives one attempt, after which the error
        // listener fires with a timeout error.
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        MySingleton.getInstance(context).addToRequestQueue(strReq);
    }

    public void makeNetWorkOperationGet(String url, final String requestType, final ArrayList<MNetWork> mNetWorkArrayList) {

        // Unlike the POST path, no headers are overridden here, so no credentials are sent.
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getNetworkResponse.getResponseFromNetwork(requestType, response, true, mNetWorkArrayList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getNetworkResponse.getResponseFromNetwork(requestType, error.toString(), false, mNetWorkArrayList);
            }
        });
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        MySingleton.getInstance(context).addToRequestQueue(strReq);
    }

}
