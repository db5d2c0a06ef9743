/*
 * Describes one contact and, through mSameContacts, other ContactInfo entries grouped with it; it
 * is Serializable, so instances can pass through Java serialization.
 */
package com.dalsara.esender.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人表
 */

public class ContactInfo implements Serializable {
    public String id;// 联系人ID
    public String name;// 联系人名字
    public String phone;// 电话号码
    public String letters;// 联系人姓名全拼首字母
    public List<ContactInfo> mSameContacts;
}
