/*
 * Pairs a customer ID string with a list of number strings.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class SelectNum {

    public String custID;
    public List<String> noList;
}
