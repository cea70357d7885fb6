/*
 * Carries one bus message: an int code that receivers switch on, and an untyped payload that they
 * must cast themselves.
 */
package com.bellelio.app.bookstore.http.event;

public class BusEvent {
    /**
     * 标志
     */
    private int code;
    /**
     * 事件携带的数据
     */
    private Object data;

    public BusEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }


    public BusEvent() {
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
