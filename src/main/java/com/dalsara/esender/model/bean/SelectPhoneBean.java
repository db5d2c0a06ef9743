/*
 * Wraps one phone number string in a single public field.
 */
package com.dalsara.esender.model.bean;

public class SelectPhoneBean {

    public String phone;
}
