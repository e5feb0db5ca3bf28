/*
 * Small helpers for dp/px conversion by screen density, for shutting down the whole app, and for
 * batching analytics events into one JSON body posted through HttpUtils. sentEvent wraps a single
 * event in a one-item list and hands it to sentEvents. sentEvents reads app id, user id and
 * channel from KConfig and sends the body with the appid header.
 */
package com.velvabex.kutils;

import android.app.Activity;
import android.content.Context;

import com.velvabex.kutils.model.EventModel;
import com.velvabex.logutils.KLog;
import com.velvabex.netutils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KUtils {

    public static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by density and adds 0.5 before the int cast, so positive values round to
        // nearest; for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Converts px to dp. For example, 300 px at density 3 gives 100 + 0.5, which becomes 100.
     */
    public static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static void exitApplication(Activity activity) {
        // Finishes this activity and the ones below it in the same task, then System.exit ends the
        // process, so no code after this call runs.
        activity.finishAffinity();
        System.exit(0);
    }

    public static void sentEvent(String eventId, int extraNum, String detail) {
        ArrayList<EventModel> list = new ArrayList<>();
        EventModel eventModel = new EventModel();
        eventModel.eventId = eventId;
        eventModel.extraNum = extraNum;
        eventModel.detail = detail;
        list.add(eventModel);
        sentEvents(list);
    }

    public static void sentEvents(ArrayList<EventModel> list) {
        JSONObject contentBody = new JSONObject();
        // If a header field fails to serialise, the error is only printed and the body is still
        // posted with whatever keys were set.
        try {
            contentBody.put("appid", KConfig.getString("GameAppId", ""));
            contentBody.put("uuid", KConfig.getString("OpenId", ""));
            contentBody.put("channel", KConfig.getString("Channel", ""));
            JSONArray jsonArray = new JSONArray();
            for (EventModel eventModel : list) {
                JSONObject object = new JSONObject();
                try {
                    object.put("eventId", eventModel.eventId);
                    object.put("extraNum", eventModel.extraNum);
                    object.put("detail", eventModel.detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(object);
            }
            contentBody.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpPostWithAppid("https://log.events-collector.example/collect/pushEvents", contentBody, new HttpUtils.HttpListener() {
            @Override
            public void onSuccess(JSONObject object) {
                // Both outcomes are only logged, and a failed send is not retried.
                KLog.d("KUtils", "sent log " + object.toString());
            }

            @Override
            public void onFail(JSONObject object) {
                KLog.d("KUtils", "sent log " + object.toString());
            }
        });
    }
}
