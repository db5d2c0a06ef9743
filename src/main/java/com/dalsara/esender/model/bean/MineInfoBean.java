/*
 * Holds a profile view in which CREATE_TIME is a long, while netAge and the location fields stay
 * strings.
 */
package com.dalsara.esender.model.bean;

public class MineInfoBean {

    public String loginID;
    public String nickName;
    public long CREATE_TIME;
    public String gender;
    public String netAge;
    public String country;
    public String city;
    public String prvinice;
}
