/*
 * One analytics event, sent as an item of the list KUtils posts; a null detail is left out of the
 * JSON.
 */
package com.velvabex.kutils.model;

public class EventModel {
    public String eventId;
    public int extraNum;
    public String detail;
}
