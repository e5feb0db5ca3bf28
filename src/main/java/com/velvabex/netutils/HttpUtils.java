/*
 * Thin Volley wrappers that turn JSON GET and POST calls into JsonObjectRequests queued on the
 * shared queue held by NetUtils. On success the listener receives the response JSON. On failure it
 * receives a new JSONObject whose only key is errMsg, carrying the Volley error message. Every
 * request sends Content-Type application/json plus any caller headers, and a caller header
 * overrides a default with the same name. The WithAppid variants add an appid header taken from
 * NetUtils.init, so init must run before them.
 */
package com.velvabex.netutils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public interface HttpListener {
        void onSuccess(JSONObject response);

        void onFail(JSONObject response);
    }

    public static void httpGet(String url, HttpListener httpListener) {
        // Null headers means only the base headers and Content-Type are sent.
        httpGet(url, null, httpListener);
    }

    public static void httpGet(String url, Map<String, String> headers, HttpListener httpListener) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    // With a null listener the request is still sent, but both the response and
                    // any error are dropped.
                    if (httpListener != null) {
                        httpListener.onSuccess(response);
                    }

                }, error -> {
            if (httpListener != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("errMsg", error.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                httpListener.onFail(jsonObject);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's base Request returns an immutable empty map, so it is copied before
                // Content-Type and then the caller headers are put on top, later puts winning.
                Map<String, String> requestHeaders = new HashMap<>(super.getHeaders());
                requestHeaders.put("Content-Type", "application/json");
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        requestHeaders.put(key, headers.get(key));
                    }
                }
                return requestHeaders;
            }
        };
        NetUtils.requestQueue.add(jsonObjectRequest);
    }

    public static void httpGetWithAppid(String url, HttpListener httpListener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("appid", NetUtils.appid);
        httpGet(url, headers, httpListener);
    }

    public static void httpPost(String url, JSONObject contentBody, HttpListener httpListener) {
        httpPost(url, contentBody, null, httpListener);
    }

    public static void httpPost(String url, JSONObject contentBody, Map<String, String> headers, HttpListener httpListener) {
        // Without NetUtils.init the queue is null, so the post is dropped silently and neither
        // listener callback runs.
        if (NetUtils.requestQueue == null) {
            return;
        }
        // contentBody becomes the JSON request body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, contentBody,
                response -> {
                    if (httpListener != null) {
                        httpListener.onSuccess(response);
                    }

                }, error -> {
            if (httpListener != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("errMsg", error.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                httpListener.onFail(jsonObject);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> requestHeaders = new HashMap<>(super.getHeaders());
                requestHeaders.put("Content-Type", "application/json");
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        requestHeaders.put(key, headers.get(key));
                    }
                }
                return requestHeaders;
            }
        };
        NetUtils.requestQueue.add(jsonObjectRequest);
    }

    public static void httpPostWithAppid(String url, JSONObject contentBody, HttpListener httpListener) {
        Map<String, String> headers = new HashMap<>();
        // The value is whatever NetUtils.init last stored.
        headers.put("appid", NetUtils.appid);
        httpPost(url, contentBody, headers, httpListener);
    }

}
