package com.dalsara.esender.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * One call of the logged-in user (table CONTACT_RECORD_BEAN). userId is the user's custID,
 * localNum the user's number that carried the call, state 0 incoming, 1 outgoing, 2 cancelled,
 * 3 missed; handUpTime is the end of the call in epoch milliseconds, callDurationTime the seconds
 * talked and waitingTime the seconds it rang; theSameNum counts the unseen missed calls of phone.
 */
@Entity
public class ContactRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String phone;
    private String name;
    private String localNum;
    private int state;
    private String handUpTime;
    private String callDurationTime;
    private String waitingTime;
    private Integer theSameNum;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalNum() {
        return localNum;
    }

    public void setLocalNum(String localNum) {
        this.localNum = localNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getHandUpTime() {
        return handUpTime;
    }

    public void setHandUpTime(String handUpTime) {
        this.handUpTime = handUpTime;
    }

    public String getCallDurationTime() {
        return callDurationTime;
    }

    public void setCallDurationTime(String callDurationTime) {
        this.callDurationTime = callDurationTime;
    }

    public String getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(String waitingTime) {
        this.waitingTime = waitingTime;
    }

    public Integer getTheSameNum() {
        return theSameNum;
    }

    public void setTheSameNum(Integer theSameNum) {
        this.theSameNum = theSameNum;
    }
}
