/*
 * Holds a request number plus lists of SIP accounts and number entries, as public fields that are
 * null until assigned. The nested beans repeat UserAccount4's fields but are distinct types.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class UserAccounts {

    public int requestNo;
    public List<SipActsBean> sipActs;
    public List<UserNbrsBean> userNbrs;

    public static class SipActsBean {
        public String gwIp;
        public String gwPort;
        public int requestNo;
        public String sipAct;
        public String sipPwd;
    }

    public static class UserNbrsBean {
        public String status;
        public double balance;
        public String usrNbr;

    }
}
