/*
 * Response header bean with a boxed code, a message and a send time. sendTime has a setter but no
 * getter, and code is null until it is set.
 */
package com.melnorix.mobilesdk.sdkvo;

public class RestResponseHead {

    private Integer code;

    private String msg;

    private String sendTime;

    public Integer getCode() {
        return code;
    }

    /**
     * Accepts null, so a reader must check getCode() before unboxing it to int.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
