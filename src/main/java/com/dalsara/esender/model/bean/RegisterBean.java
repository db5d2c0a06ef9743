/*
 * Registration data as four strings; it is Serializable, so it can pass through Java
 * serialization.
 */
package com.dalsara.esender.model.bean;

import java.io.Serializable;

/**
 * 注册实体
 */

public class RegisterBean implements Serializable {
    public String id;
    public String phone;
    public String email;
    public String address;

}
