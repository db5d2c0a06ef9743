/*
 * Holds one version record in public fields: a long creation time, an int version code, a
 * forced-update flag and string details.
 */
package com.dalsara.esender.model.bean;

public class VertionInfoBean {

    public long CREATE_TIME;
    public int VERSION_CODE;
    public String UPDATE_INFO;
    public boolean FORCED_UPDATE;
    public String VERSION_ID;
    public String TEAM_TYPE;
    public String MOD_VALUE;
    public String BUS_TYPE;
}
