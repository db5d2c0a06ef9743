/*
 * Holds a guest record with uppercase-named string fields, a union ID and a long CREATE_TIME.
 */
package com.dalsara.esender.model.bean;

public class Tourists {

    public String MOD_VALUE;
    public String VERSION_ID;
    public String TEAM_TYPE;
    public String BUS_TYPE;
    public String unionID;
    public long CREATE_TIME;
}
