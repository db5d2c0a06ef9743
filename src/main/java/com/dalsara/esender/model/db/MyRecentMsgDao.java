/*
 * Keeps per-contact recent call and message rows in the greenDAO RecentMessage table and maintains
 * an unread counter on each row. Reads build greenDAO queries filtered on user id, local number or
 * friend phone. Every counter or status change loads the matching rows, changes them in memory and
 * writes each one back with update. getTotalUnRead and filtrateLists work together: the user's
 * rows are first cut down to one row per friend phone, and then their counts are summed. The DAO
 * is fetched from the DBHelper singleton once in the constructor, while most queries fetch its
 * session again on each call.
 */
package com.dalsara.esender.model.db;

import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.db.greendao.DaoSession;
import com.dalsara.esender.db.greendao.RecentMessageDao;
import com.caltavel.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Description: DAO操作封装
 */
public class MyRecentMsgDao {

    /**
     * DAO for the RecentMessage table, taken once from DBHelper and used for every insert, update
     * and delete in this class.
     */
    private RecentMessageDao mRecentMessageDao;
     /**
      * In-memory list that only insertToUnread adds to; it lives as long as this instance and
      * nothing here writes it to the database.
      */
     private List<RecentMessage> mUnReadMsgs;


    public MyRecentMsgDao(){
        mRecentMessageDao = DBHelper.getInstance().getRecentMsgDao();
        mUnReadMsgs = new ArrayList<>();
    }

    /**
     * 插入
     */
    public void insert(RecentMessage recentMessage){
        mRecentMessageDao.insert(recentMessage);
    }

    /**
     * 插入所有未读消息
     */
    public void insertToUnread(RecentMessage unreadMsg){
        mUnReadMsgs.add(unreadMsg);

    }

    /**
     * 查询所有
     */
    public List<RecentMessage> queryAll(){
        // A builder with no conditions matches every row, whatever user or number it belongs to.
        Query query = mRecentMessageDao.queryBuilder().build();
        List<RecentMessage> alls = query.list();
        return alls;
    }

    /**
     * 查询所有通话记录或短信记录 通用
     */
    public List<RecentMessage> queryAllByUser(String userId,String localNbr){
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
        // Rows match on user id; since every match shares the ordering column, their relative
        // order is left to the database.
        List<RecentMessage> lists = daoSession.queryBuilder(RecentMessage.class)
                .where(RecentMessageDao.Properties.UserId.eq(userId))
                .orderAsc(RecentMessageDao.Properties.UserId)
                .list();
        return lists;
    }

    /**
     * 查询所有通话记录或短信记录 共享 接收选择器中使用
     */
    public List<RecentMessage> queryAllByUserForSelector(String userId,String localNbr){
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
        // Conditions passed to one where call are ANDed, so a row must belong to this user and to
        // this local number.
        List<RecentMessage> lists = daoSession.queryBuilder(RecentMessage.class)
                .where(RecentMessageDao.Properties.UserId.eq(userId),RecentMessageDao.Properties.LocalNbr.eq(localNbr))
                .orderAsc(RecentMessageDao.Properties.UserId)
                .list();
        return lists;
    }


    /**
     * 查询是同一个手机号码的列表
     */
    public List querySameListByPhone(String phone){
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
        // Matches the friend phone across all users; incrementUnRead and querySameListSize both
        // build on this result.
        List<RecentMessage> lists = daoSession.queryBuilder(RecentMessage.class)
                .where(RecentMessageDao.Properties.FriendPhone.eq(phone))
                .orderAsc(RecentMessageDao.Properties.FriendPhone)
                .list();
        return lists;
    }

    /**
     * 查询是同一个手机号码的列表 - 通话 加上用户名是否相同的条件
     */
    public List querySameListByPhoneForUser(String phone,String userId){
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
        // Same phone query narrowed to one user; setUnReadClean resets exactly these rows.
        List<RecentMessage> lists = daoSession.queryBuilder(RecentMessage.class)
                .where(RecentMessageDao.Properties.UserId.eq(userId),RecentMessageDao.Properties.FriendPhone.eq(phone))
                .orderAsc(RecentMessageDao.Properties.FriendPhone)
                .list();
        return lists;
    }

    //动态更新条目的状态
    public void querySameListUpdatePositon(String phone,int idx){
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
        List<RecentMessage> lists = daoSession.queryBuilder(RecentMessage.class)
                .where(RecentMessageDao.Properties.FriendPhone.eq(phone))
                .orderAsc(RecentMessageDao.Properties.FriendPhone)
                .list();
        // Only the row at position idx in this result changes; an idx that is negative or not
        // below the row count updates nothing, and with three rows an idx of 1 touches the second
        // row only.
        for(int i = 0;i<lists.size();i++){
            if(i == idx){
                RecentMessage recentMessage = lists.get(i);
                recentMessage.setSendStaus(0);//动态更新条目的状态
                // Only this one row is written back, so the other rows for the phone keep their
                // status.
                mRecentMessageDao.update(recentMessage);
            }
        }

    }

    /**
     * 同一号码的记录数
     */
    public int querySameListSize(String phone) {
        // Counts the rows for this phone over all users, not just one.
        List lists = querySameListByPhone(phone);
        return lists.size();
    }

    /**
     * 通话
     * 逻辑： 简洁空间，按号码区分,每个框只有一条记录，将上一次仍旧为未接状态的数据的未接数+1
     *        未接状态close
     *        查看重复数据
     */
    public void incrementUnRead(String phoneNub){
        List<RecentMessage> lists = querySameListByPhone(phoneNub);
        if(lists != null && lists.size()>0){
            // The increment goes to the row at the end of the result; among rows of one phone that
            // order comes from the database.
            RecentMessage lastItem = lists.get(lists.size()-1);
            if(lastItem != null){
                Integer unReadNub = lastItem.getUnReadNub();
                // A null count is treated as zero and becomes 1; otherwise 3 becomes 4.
                if(unReadNub !=null){
                    lastItem.setUnReadNub(unReadNub+1);
                    mRecentMessageDao.update(lastItem);
                }else {
                    lastItem.setUnReadNub(1);
                    mRecentMessageDao.update(lastItem);
                }
            }
        }
    }


    /**
     * 通话
     * 逻辑： 简洁空间，按号码区分,每个框只有一条记录，将上一次仍旧为未接状态的数据的未接数+1
     *        未接状态close
     *        查看重复数据 共享
     */
    public void incrementsUnRead(String phoneNub,String userId){
        // Rows must match both the phone and the user; when nothing matches, the method returns
        // without writing.
        List<RecentMessage> lists = mRecentMessageDao.queryBuilder().where(RecentMessageDao.Properties.FriendPhone.eq(phoneNub),RecentMessageDao.Properties.UserId.eq(userId)).build().list();
        if(lists.size()<1){
            return;
        }
        // The first row's count as it was before the loop below raises it
        Integer firstUnReadNub = lists.get(0).getUnReadNub();
        // Each matching row gets its own increment and its own update, so rows that start with
        // equal counts stay equal.
        for(int a =0 ;a<lists.size();a++){
            RecentMessage recentMessage = lists.get(a);
            Integer unReadNub = recentMessage.getUnReadNub();
            if(unReadNub != null){
                recentMessage.setUnReadNub(unReadNub+1);
            }else {
                // 有多条记录时，取第一条的未读数+1
                if(lists.size()>1){
                    // Example: counts [2, null] become [3, 3], because firstUnReadNub still holds
                    // 2 after row 0 has been raised; counts [null, null] become [1, 1].
                    if(firstUnReadNub != null){
                        recentMessage.setUnReadNub(firstUnReadNub+1);
                    }else {
                        recentMessage.setUnReadNub(1);
                    }
                }else {
                    // A lone row with a null count starts at 1.
                    recentMessage.setUnReadNub(1);
                }
            }
            mRecentMessageDao.update(recentMessage);
        }

    }

    /**
     * 获取所有未读的总和 通用
     */
    public int getTotalUnRead(String userId,String localNbr){
        List<RecentMessage> allRecentMessage = queryAllByUser(userId,localNbr);
        int result = 0;
        if(allRecentMessage.size()<1){
            return 0;//统计总未读消息
        }

        // Keeps one row per friend phone, the first in query order, so a phone with several rows
        // adds only that row's count; rows A:2, A:5, B:1 sum to 2 + 1 = 3.
        filtrateLists(allRecentMessage);//进行筛选

        if(allRecentMessage.size()<1){//匹配筛选后再取值
            return 0;//统计总未读消息
        }

        for(int a = 0; a<allRecentMessage.size();a++){
            RecentMessage recentMessage = allRecentMessage.get(a);
            LogUtil.dd("是最后一条的内容？："+recentMessage.getLastMsgContent()+"---未读数："+recentMessage.getUnReadNub());
            Integer unReadNub = recentMessage.getUnReadNub();
            // Null counts add nothing to the total.
            if(unReadNub != null){
                result+= unReadNub;
            }
        }
        return result;
    }

    /**
     * 设置已读完成 通用
     */
    public void setUnReadClean(String phoneNb,String userId){
        // Sets 0 on every row for this phone and user, and leaves other users' rows for the same
        // phone as they are.
        List<RecentMessage> clean = querySameListByPhoneForUser(phoneNb,userId);
        if(clean !=null && clean.size()>0){
            for(RecentMessage recentMessage : clean){
                recentMessage.setUnReadNub(0);
                mRecentMessageDao.update(recentMessage);
            }
        }
    }

    /**
     * 设置已读完成 ALL 通用
     */
    public void setUnReadCleanAll(String userId,String localNbr){
        // This is the same query getTotalUnRead sums, so a following getTotalUnRead with the same
        // arguments returns 0.
        List<RecentMessage> currretAlls = queryAllByUser(userId,localNbr);
        if(currretAlls != null && currretAlls.size()>0) {
            for (RecentMessage allCurrent : currretAlls) {
                allCurrent.setUnReadNub(0);
                mRecentMessageDao.update(allCurrent);
            }
        }
    }

    /***
     * 按消息类型查询通、短消息记录
     *
     */
    public List queryListByMsgType(String msgType) {
        // The message type is compared by string equality with no user filter, so rows of all
        // users come back.
        WhereCondition condition_msgType= RecentMessageDao.Properties.MsgType.eq(msgType);
        Query query = mRecentMessageDao.queryBuilder().where(condition_msgType).build();
        List<RecentMessage> lists = query.list();
        return lists;
    }

    /***
     * 过滤LISTS，重复的，都保留一条
     */
    public void filtrateLists(List<RecentMessage>  recentMessages) {
        // Index i marks the first row of each phone, and the inner loop walks from the end down to
        // i+1 removing later duplicates; removing from the high end keeps the positions at or
        // below j valid. The caller's list is changed in place and must support remove. Example:
        // [A, B, A, A] becomes [A, B].
        for(int i=0 ;i<recentMessages.size()-1;i++){
            for(int j=recentMessages.size()-1;j>i;j--){
                if(recentMessages.get(j).getFriendPhone().equals(recentMessages.get(i).getFriendPhone()))
                    recentMessages.remove(j);
            }
        }
    }

    /**
     * 清空整个表
     */
    public void clear(){
        // Empties the table for every user at once.
        mRecentMessageDao.deleteAll();
    }

    /**
     * 根据电话号码删除;
     * @param mobile
     */
    public void deleteByPhone(String mobile) {
        // Deletes every row with this phone over all users; deleteInTx removes them in one
        // transaction, and an empty match deletes nothing.
        Query<RecentMessage> recentMessageQuery = mRecentMessageDao.queryBuilder().where(RecentMessageDao.Properties.FriendPhone.eq(mobile)).build();
        List<RecentMessage> recentMessageQueryList = recentMessageQuery.list();
        mRecentMessageDao.deleteInTx(recentMessageQueryList);
    }

    /**
     * 删除同一条记录根据id 框删除
     * @param id
     */
    public void deleteById(Long id) {
        // Goes through a query and deleteInTx instead of a delete by key, so an id with no row
        // deletes nothing.
        WhereCondition idCondition = RecentMessageDao.Properties.Id.eq(id);
        Query query = mRecentMessageDao.queryBuilder().where(idCondition).build();
        List<RecentMessage> list = query.list();
        mRecentMessageDao.deleteInTx(list);
    }

}
