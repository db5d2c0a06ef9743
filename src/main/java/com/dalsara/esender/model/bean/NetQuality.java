/*
 * Holds upload and download rate display text; both start as empty strings, not null.
 */
package com.dalsara.esender.model.bean;

/**
 * 网速显示信息
 */

public class NetQuality {

    public String upRate = "";
    public String downRate = "";
}
