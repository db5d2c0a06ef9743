package com.dalsara.esender.db.bean;

/**
 * A phone number bound to the user, as the number pop-up lists it.
 */
public class UserBindPhoneBean {
    public String phone;
}
