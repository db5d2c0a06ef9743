/*
 * Holds an account's usage counters as public int fields, with the user number kept as a string;
 * ints that are never set read as 0.
 */
package com.dalsara.esender.model.bean;

public class Balance {

    /**
     * balance : 0
     * requestNo : 6
     * callDur : 165
     * usrNbr :
     * smsCnt : 0
     */

    public int balance;
    public int requestNo;
    public int callDur;
    public String usrNbr;
    public int smsCnt;
}
