/*
 * Generic response envelope that pairs a RestResponseHead with a payload of type T; the
 * code-and-message constructors build the head themselves and stamp it with the current time.
 */
package com.melnorix.mobilesdk.sdkvo;

import java.text.SimpleDateFormat;

public class RestResponse<T> {

    private RestResponseHead head;

    private T data;

    public RestResponseHead getHead() {
        return head;
    }

    public void setHead(RestResponseHead head) {
        this.head = head;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Leaves both head and data null.
     */
    public RestResponse(){

    }

    public RestResponse(RestResponseHead head,T data){
        this.head = head;
        this.data = data;
    }

    public RestResponse(Integer code, String msg, T data) {
        RestResponseHead head = new RestResponseHead();
        // The pattern gives a 14-digit local-time stamp with no separators; format receives the
        // millisecond count as a Long.
        head.setSendTime((new SimpleDateFormat("yyyyMMddHHmmss")).format(System.currentTimeMillis()));
        head.setCode(code);
        head.setMsg(msg);
        this.head = head;
        this.data = data;
    }

    public RestResponse(Integer code, String msg) {
        RestResponseHead head = new RestResponseHead();
        head.setSendTime((new SimpleDateFormat("yyyyMMddHHmmss")).format(System.currentTimeMillis()));
        head.setCode(code);
        head.setMsg(msg);
        this.head = head;
        // Data becomes an empty string rather than null, and because the cast is unchecked it only
        // fits callers whose T is String.
        this.data = (T) new String("");
    }
}
