/*
 * Builds the DAOs for SystemMsgBean and UserItem on one database and hands them out through
 * getters. The constructor copies each DAO's config from the shared map, sets up an identity scope
 * of the given type, creates the DAO and registers it by entity class. clear empties both scopes.
 */
package com.cyvimex.dalewang.greendao.gen;

import com.cyvimex.dalewang.greendao.Entity.SystemMsgBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig systemMsgBeanDaoConfig;
    private final DaoConfig userItemDaoConfig;

    private final SystemMsgBeanDao systemMsgBeanDao;
    private final UserItemDao userItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the shared map entry. A map missing
        // either DAO class makes get return null, and the constructor then throws.
        systemMsgBeanDaoConfig = daoConfigMap.get(SystemMsgBeanDao.class).clone();
        systemMsgBeanDaoConfig.initIdentityScope(type);

        userItemDaoConfig = daoConfigMap.get(UserItemDao.class).clone();
        userItemDaoConfig.initIdentityScope(type);

        systemMsgBeanDao = new SystemMsgBeanDao(systemMsgBeanDaoConfig, this);
        userItemDao = new UserItemDao(userItemDaoConfig, this);

        registerDao(SystemMsgBean.class, systemMsgBeanDao);
        registerDao(UserItem.class, userItemDao);
    }
    
    /**
     * Drops both identity scopes' cached entities, so later loads no longer return instances held
     * from earlier in this session.
     */
    public void clear() {
        systemMsgBeanDaoConfig.clearIdentityScope();
        userItemDaoConfig.clearIdentityScope();
    }

    public SystemMsgBeanDao getSystemMsgBeanDao() {
        return systemMsgBeanDao;
    }

    public UserItemDao getUserItemDao() {
        return userItemDao;
    }

}
