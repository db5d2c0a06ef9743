/*
 * Package-private holder of an id, name, number, duration, date and type; only code inside this
 * package can reach the class or its fields.
 */
package com.dalsara.esender.model.bean;

class PersonBean {

    long _id;
    String name;
    String phoneNum;
    String duration;
    long date;
    String pinyinName;
    int type;
}
