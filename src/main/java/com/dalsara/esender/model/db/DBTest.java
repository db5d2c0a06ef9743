/*
 * Exercises the recent-message DAO by hand. test inserts one sample RecentMessage built from the
 * given ids and numbers, dumps the table, and then lists the rows for a fixed phone number. Output
 * goes to standard output and to LogUtil.dd.
 */
package com.dalsara.esender.model.db;

import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.db.bean.RecentMessage;
import com.caltavel.core.utils.LogUtil;

import java.util.List;

/**
 * @description db Test
 */
public class DBTest {
    private MyContactRecordDao dao;
    private MyRecentMsgDao msgDao;

    /**
     * Each call builds new DAO wrappers and stores them in the fields that the print helpers read.
     * test must therefore run before any helper, or the helpers meet null fields.
     */
    public void test(String myId, String localNbr, String friendId, String friendPhone) {
        dao = new MyContactRecordDao();
        msgDao = new MyRecentMsgDao();
        System.out.println("-----------------增-----------------");
        RecentMessage recentMessage = new RecentMessage(null, myId, friendPhone, 0, localNbr, friendId, 0, 10, "", 3002, 0, ""
                , "特朗普", "小布什", "", 0, false, 0f, "", "", 0, "", "");
        // Within this method, this insert is the only write, so every printAll2 dump below lists
        // the same rows.
        msgDao.insert(recentMessage);
        printAll2();
        System.out.println("-----------------删-----------------");
        printAll2();
        System.out.println("-----------------改-----------------");
        System.out.println("-----------------根据商家删除-----------------");
        System.out.println("-----------------clear-----------------");
        printAll2();
        System.out.println("-----------------by15500000000-----------------");
        printbyUserByPhone("15500000000");
    }

    private void printAll() {
        List<ContactRecordBean> beanList = dao.queryAll();
        for (ContactRecordBean b : beanList) {
            System.out.println("---------" + b.getName());
        }
    }

    /**
     * Prints each stored message's friend phone, then logs the phone together with the last
     * message content.
     */
    private void printAll2() {
        List<RecentMessage> beanList = msgDao.queryAll();
        for (RecentMessage b : beanList) {
            System.out.println("---------" + b.getFriendPhone());
            LogUtil.dd(b.getFriendPhone() + "----" + b.getLastMsgContent());
        }
    }

    private void printbyPhone(String phone) {
        List<ContactRecordBean> beanList = dao.querySameListByPhone(phone);
        for (ContactRecordBean b : beanList) {
            System.out.println("---------" + b.getName());
        }
    }

    /**
     * Logs only what msgDao.querySameListByPhone returns for the phone; unlike printAll2, it
     * writes nothing to standard output.
     */
    private void printbyUserByPhone(String phone) {
        List<RecentMessage> beanList = msgDao.querySameListByPhone(phone);
        for (RecentMessage b : beanList) {
            LogUtil.dd(b.getFriendPhone() + "----" + b.getLastMsgContent());
        }
    }
}
