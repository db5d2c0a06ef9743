/*
 * Holds a payment outcome as four strings: order number, error detail, state and payment schema.
 */
package com.dalsara.esender.model.bean;

public class PayResult {


    public String orderNum;
    public String errorDetail;
    public String state;
    public String paymentSchema;
}
