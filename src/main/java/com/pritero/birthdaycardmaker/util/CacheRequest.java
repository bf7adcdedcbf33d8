/*
 * A Volley request whose result is the raw NetworkResponse (status, headers and body bytes) left
 * undecoded for the listener to parse. parseNetworkResponse builds a cache entry from the response
 * headers, so Volley's cache can answer later requests for the same url. deliverResponse then
 * hands the response to the listener on Volley's delivery thread, the main thread by default.
 */
package com.pritero.birthdaycardmaker.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Delivers the raw response, and puts it in Volley's cache as its headers allow.
 */
public class CacheRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> mListener;

    public CacheRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }
}
