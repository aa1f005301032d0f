/*
 * Database holder contract: read and write DaoMaster and DaoSession pairs, plus release to close
 * them.
 */
package com.soltalix.db.cls;

import com.soltalix.db.dao.DaoMaster;
import com.soltalix.db.dao.DaoSession;

/**
 * 数据库对象接口.
 */
public interface IGreenDaoCls {
    void release();

    DaoMaster getRDaoMaster();

    DaoSession getRDaoSession();

    DaoMaster getWDaoMaster();

    DaoSession getWDaoSession();
}
