/*
 * Describes one purchasable item; price and validity are strings, so any arithmetic on them needs
 * parsing first.
 */
package com.dalsara.esender.model.bean;

public class GoodsBean {

    public String orderNumber;
    public String goodsName;
    public String price;
    public String validity;
    public String CurrencyCode;
}
