/*
 * Wraps greenDAO access to ContactRecordBean rows. It inserts rows, deletes them by phone, and
 * lists them by user, local number, state or phone. It also keeps a per-row count in theSameNum.
 * The DAO field comes from DBHelper's shared session, and most queries also go through that
 * session's queryBuilder, so all work hits one database. The three counter methods look rows up by
 * phone plus UserInfoUtil.getUserInfo().custID, read on each call.
 */
package com.dalsara.esender.model.db;

import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.db.greendao.ContactRecordBeanDao;
import com.dalsara.esender.utils.UserInfoUtil;
import com.caltavel.core.utils.LogUtil;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * @description dao
 */
public class MyContactRecordDao {
    private ContactRecordBeanDao mContactRecordBeanDao;

    public MyContactRecordDao() {
        // The first DBHelper.getInstance call loads that class, which opens the database.
        mContactRecordBeanDao = DBHelper.getInstance().getContactRecordBeanDao();
    }

    /**
     * 插入
     *
     * @param bean
     */
    public void insert(ContactRecordBean bean) {

        mContactRecordBeanDao.insert(bean);
    }

    /**
     * 删除（通过手机号）
     *
     * @param id
     */
    public void deleteByphoneId(String id) {
        // The parameter is compared with the Phone column. Every matching row is removed in one
        // transaction.
        WhereCondition phoneCondition = ContactRecordBeanDao.Properties.Phone.eq(id);
        List<ContactRecordBean> beanList = mContactRecordBeanDao.queryBuilder().where(phoneCondition).build().list();
        mContactRecordBeanDao.deleteInTx(beanList);
    }

    /**
     * 查询全部
     *
     * @return 所有列表
     */
    public List<ContactRecordBean> queryAll() {

        // Loads every row for every user, with no filter or ordering.
        return mContactRecordBeanDao.queryBuilder().build().list();
    }

    /**
     * 查询当前用户下所有记录
     *
     * @return 所有列表
     */
    public List<ContactRecordBean> queryAllByUser(String myId, String localNumber) {
        // Filters on UserId alone. Because every row matches the same UserId, ordering by it
        // leaves the order among the rows to SQLite.
        return DBHelper.getInstance().getDaoSession().queryBuilder(ContactRecordBean.class)
                .where(ContactRecordBeanDao.Properties.UserId.eq(myId))
                .orderAsc(ContactRecordBeanDao.Properties.UserId).list();
    }

    public List<ContactRecordBean> queryAllByUserForSelector(String myId, String localNumber) {
        // Adds a LocalNum match, so only that user's rows for that local number are returned.
        return DBHelper.getInstance().getDaoSession().queryBuilder(ContactRecordBean.class)
                .where(ContactRecordBeanDao.Properties.UserId.eq(myId), ContactRecordBeanDao.Properties.LocalNum.eq(localNumber))
                .orderAsc(ContactRecordBeanDao.Properties.UserId).list();
    }

    public List<ContactRecordBean> queryAllMissRecords(String myId, int status, String localNumber) {
        // Returns the user's rows whose State equals status.
        return DBHelper.getInstance().getDaoSession().queryBuilder(ContactRecordBean.class)
                .where(ContactRecordBeanDao.Properties.UserId.eq(myId), ContactRecordBeanDao.Properties.State.eq(status))
                .orderAsc(ContactRecordBeanDao.Properties.UserId).list();
    }

    public List<ContactRecordBean> queryAllMissRecordsForSelector(String myId, int status, String localNumber) {
        // Same as queryAllMissRecords, but also requires LocalNum to equal localNumber.
        return DBHelper.getInstance().getDaoSession().queryBuilder(ContactRecordBean.class)
                .where(ContactRecordBeanDao.Properties.UserId.eq(myId), ContactRecordBeanDao.Properties.State.eq(status)
                        , ContactRecordBeanDao.Properties.LocalNum.eq(localNumber))
                .orderAsc(ContactRecordBeanDao.Properties.UserId).list();
    }

    /**
     * 查询 当前用户下所有记录(根据id)
     *
     * @return 所有列表
     */
    public List queryListByUserId(String myId) {
        WhereCondition whereCondition = ContactRecordBeanDao.Properties.UserId.eq(myId);
        return mContactRecordBeanDao.queryBuilder().where(whereCondition).build().list();
    }

    /**
     * 清空表
     */
    public void clear() {
        // Empties the whole table for all users, not just the current one.
        mContactRecordBeanDao.deleteAll();
    }

    public List querySameListByPhone(String phone) {
        // Matches Phone across every user's rows.
        return DBHelper.getInstance().getDaoSession().queryBuilder(ContactRecordBean.class)
                .where(ContactRecordBeanDao.Properties.Phone.eq(phone))
                .orderAsc(ContactRecordBeanDao.Properties.Phone).list();
    }

    public List querySameListByPhoneRorUser(String phone, String userId) {
        // The two conditions passed to where are joined with AND, so a row must match both the
        // phone and the user.
        return DBHelper.getInstance().getDaoSession().queryBuilder(ContactRecordBean.class)
                .where(ContactRecordBeanDao.Properties.Phone.eq(phone)
                        , ContactRecordBeanDao.Properties.UserId.eq(userId))
                .orderAsc(ContactRecordBeanDao.Properties.Phone).list();
    }

    /**
     * Each matching row's count changes. A count of 1 or more gains one; a null or 0 count takes
     * the first row's count as it stands. Row 0 is handled first, so later rows copy its updated
     * value. For counts [2, null] the result is [3, 3]; for [null, 0] it is [1, 1].
     */
    public void incrementsUnRead(String phone) {
        // Scoped to the signed-in user's custID, which is stored in the UserId column.
        List list = querySameListByPhoneRorUser(phone, UserInfoUtil.getUserInfo().custID);
        LogUtil.dd("总条数incrementsUnRead：" + list.size());
        if (list.size() < 0) return;
        ContactRecordBean bean;
        // An empty result skips the loop, so nothing is written.
        for (int i = 0; i < list.size(); i++) {
            bean = (ContactRecordBean) list.get(i);
            // When i is 0 this is the same object as bean, so the else branch reads back the 1 it
            // just set.
            ContactRecordBean upDateBean = (ContactRecordBean) list.get(0);
            Integer sum = bean.getTheSameNum();

            LogUtil.dd("item 未读 ：" + i + "---" + sum);

            if (sum != null && sum >= 1) {
                bean.setTheSameNum(sum + 1);
            } else {
                // 没有计数时取第一条记录的数量
                bean.setTheSameNum(1);
                bean.setTheSameNum(upDateBean.getTheSameNum());
            }
            // Each row is written back by its own update call, outside any transaction.
            mContactRecordBeanDao.update(bean);
        }
    }

    public void UnReadClean(String phone) {
        // Sets the count of every matching row to 0; a null or empty result writes nothing.
        List list = querySameListByPhoneRorUser(phone, UserInfoUtil.getUserInfo().custID);
        if (list != null && list.size() > 0) {
            ContactRecordBean bean;
            for (int i = 0; i < list.size(); i++) {
                bean = (ContactRecordBean) list.get(i);
                bean.setTheSameNum(0);
                mContactRecordBeanDao.update(bean);
            }
        }
    }


    public void increment(String phone) {
        // Only the first matching row changes. A null count is treated as 0, so null becomes 1 and
        // 4 becomes 5.
        List list = querySameListByPhoneRorUser(phone, UserInfoUtil.getUserInfo().custID);
        if (list != null && list.size() > 0) {
            ContactRecordBean bean = (ContactRecordBean) list.get(0);
            bean.setTheSameNum((bean.getTheSameNum() == null ? 0 : bean.getTheSameNum()) + 1);
            mContactRecordBeanDao.update(bean);
        }
    }

    public void deleteByPhone(String phone, Long id) {
        WhereCondition phoneCondition = ContactRecordBeanDao.Properties.Phone.eq(phone);
        WhereCondition idCondition = ContactRecordBeanDao.Properties.Id.eq(id);
        // Deletes only the rows that match both the phone and the id; if none match, nothing is
        // deleted.
        List<ContactRecordBean> beanList = mContactRecordBeanDao.queryBuilder().where(phoneCondition, idCondition).build().list();
        mContactRecordBeanDao.deleteInTx(beanList);
    }
}
