/*
 * Holds one log entry as four strings; time is plain text, not a timestamp type.
 */
package com.dalsara.esender.model.bean;

public class LogBean {

    public String detail;
    public String desc;
    public String time;
    public String version;
}
