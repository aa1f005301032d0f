/*
 * Opens one named database through a helper chosen by the upgrade flag and exposes a read and a
 * write DaoMaster, each with its own session. Both masters come from the same helper in the
 * constructor, so any create or upgrade happens there; release closes both databases and clears
 * every field, after which all getters return null.
 */
package com.soltalix.db.cls;

import android.database.sqlite.SQLiteOpenHelper;

import com.soltalix.db.dao.DaoMaster;
import com.soltalix.db.dao.DaoSession;
import com.soltalix.utils.AppMain;

public class GreenDaoDB implements IGreenDaoCls {
    private static final String TAG = GreenDaoDB.class.getSimpleName();

    /** 数据库名 */
    private String dbName;

    private DaoMaster mWDaoMaster;
    private DaoSession mWDaoSession;

    private DaoMaster mRDaoMaster;
    private DaoSession mRDaoSession;

    public GreenDaoDB(String dbName) {
        this(dbName, false);
    }

    /** upgradeVer为true时用DatabaseUpgradeHelper，升级时保留旧数据 */
    public GreenDaoDB(String name, boolean upgradeVer) {
        dbName = name;
        SQLiteOpenHelper helper = upgradeVer ?
                new DatabaseUpgradeHelper(AppMain.ctx(), name) :
                new DaoMaster.DevOpenHelper(AppMain.ctx(), name, null);
        //初始化
        mWDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mRDaoMaster = new DaoMaster(helper.getReadableDatabase());
        mWDaoSession = mWDaoMaster.newSession();
        mRDaoSession = mRDaoMaster.newSession();
    }

    @Override
    public void release() {
        // Null checks make a second call to release do nothing.
        if(mRDaoMaster != null) {
            mRDaoMaster.getDatabase().close();
        }
        if(mWDaoMaster != null) {
            mWDaoMaster.getDatabase().close();
        }

        mWDaoMaster = null;
        mRDaoMaster = null;
        mWDaoSession = null;
        mRDaoSession = null;
    }

    @Override
    public DaoMaster getRDaoMaster() {
        return mRDaoMaster;
    }

    @Override
    public DaoSession getRDaoSession() {
        return mRDaoSession;
    }

    @Override
    public DaoMaster getWDaoMaster() {
        return mWDaoMaster;
    }

    @Override
    public DaoSession getWDaoSession() {
        return mWDaoSession;
    }

    @Override
    public String toString() {
        return String.format("GreenDaoDB[%s]", dbName);
    }
}
