/*
 * Plain carrier for a local event: an int code in what, a payload in obj, and an int num.
 */
package com.dalsara.esender.event;

/**
 * 本地事件消息
 */
public class EventMsg {
    public int what;
    public Object obj;
    public int num;

    /**
     * Leaves num at its default of 0.
     */
    public EventMsg(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public EventMsg(int what, Object obj, int num) {
        this.what = what;
        this.obj = obj;
        this.num = num;
    }
}
