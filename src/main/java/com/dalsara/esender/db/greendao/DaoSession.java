/*
 * Builds one session's DAOs. For each entity it copies the shared DaoConfig from the master's map,
 * gives the copy an identity scope of the requested type, builds the DAO and registers it under
 * its entity class, so the base session's generic calls can reach it.
 */
package com.dalsara.esender.db.greendao;

import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.db.bean.RecentMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The DAOs of one session, in the form greenDAO's generator gives it. */
public class DaoSession extends AbstractDaoSession {

    private final ContactRecordBeanDao contactRecordBeanDao;
    private final RecentMessageDao recentMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set next belongs to this session alone. If
        // the map has no entry for the DAO class, get returns null and the clone call throws.
        DaoConfig contactRecordBeanDaoConfig = daoConfigMap.get(ContactRecordBeanDao.class).clone();
        contactRecordBeanDaoConfig.initIdentityScope(type);
        contactRecordBeanDao = new ContactRecordBeanDao(contactRecordBeanDaoConfig, this);
        // Registering under the entity class lets the session's generic insert and load calls
        // route ContactRecordBean to this DAO.
        registerDao(ContactRecordBean.class, contactRecordBeanDao);

        DaoConfig recentMessageDaoConfig = daoConfigMap.get(RecentMessageDao.class).clone();
        recentMessageDaoConfig.initIdentityScope(type);
        recentMessageDao = new RecentMessageDao(recentMessageDaoConfig, this);
        registerDao(RecentMessage.class, recentMessageDao);
    }

    public ContactRecordBeanDao getContactRecordBeanDao() {
        return contactRecordBeanDao;
    }

    public RecentMessageDao getRecentMessageDao() {
        return recentMessageDao;
    }
}
