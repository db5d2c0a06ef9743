/*
 * Opens the greenDAO database file esendercontact.db and shares one DaoSession and its DAOs across
 * the app. The single instance is built when the class loads, and its constructor runs initDB
 * right away. Global.mContext must therefore be set before the first getInstance call. Every DAO
 * handed out comes from that one session.
 */
package com.dalsara.esender.model.db;

import android.database.sqlite.SQLiteDatabase;

import com.dalsara.esender.db.greendao.ContactRecordBeanDao;
import com.dalsara.esender.db.greendao.DaoMaster;
import com.dalsara.esender.db.greendao.DaoSession;
import com.dalsara.esender.db.greendao.RecentMessageDao;
import com.caltavel.core.base.Global;

/**
 * @description dao
 */
public class DBHelper {
    private static DBHelper instance = new DBHelper();
    private DaoSession daoSession;

    private DBHelper() {
        initDB();
    }

    public static DBHelper getInstance() {
        return instance;
    }

    private void initDB() {
        // greenDAO's DevOpenHelper creates the tables on first open, but drops and recreates all
        // tables when the schema version rises, so stored rows are lost on upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(Global.mContext, "esendercontact.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public ContactRecordBeanDao getContactRecordBeanDao() {
        return daoSession.getContactRecordBeanDao();
    }


    public RecentMessageDao getRecentMsgDao() {
        return daoSession.getRecentMessageDao();
    }

}
