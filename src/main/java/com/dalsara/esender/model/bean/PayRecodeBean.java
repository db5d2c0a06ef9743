/*
 * Describes one payment record; prices is a BigDecimal, so decimal amounts keep their exact value,
 * while id is an int.
 */
package com.dalsara.esender.model.bean;

import java.math.BigDecimal;

public class PayRecodeBean {

    /**
     * usrNbr :
     * usrNbrType : 0
     * prices : 0
     * id :
     * payChannel : 1
     */

    public String usrNbr;
    public String usrNbrType;
    public BigDecimal prices;
    public int id;
    public String payChannel;
}
