/*
 * Sets up greenDAO for one database: the constructor records a DaoConfig for each of the fifteen
 * DAO classes, newSession hands that map to a new DaoSession, and the nested OpenHelper builds
 * every table when a file is first created, while DevOpenHelper drops and rebuilds them all on a
 * version change. A new entity needs a line in createAllTables, dropAllTables, the constructor and
 * DaoSession.
 */
package com.soltalix.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs. Every database file opened through it gets all
 * the tables below.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to AbstractDaoMaster and to every OpenHelper; raising it makes SQLiteOpenHelper call
     * onUpgrade on each existing file, which with DevOpenHelper deletes all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ItemObjDao.createTable(db, ifNotExists);
        LiveCKindObjDao.createTable(db, ifNotExists);
        LiveCacheChalObjDao.createTable(db, ifNotExists);
        LiveCacheKindObjDao.createTable(db, ifNotExists);
        LiveChalObjDao.createTable(db, ifNotExists);
        LiveChalUrlObjDao.createTable(db, ifNotExists);
        LiveEpgObjDao.createTable(db, ifNotExists);
        LiveInfoObjectDao.createTable(db, ifNotExists);
        LiveKindObjDao.createTable(db, ifNotExists);
        UrlInfoDao.createTable(db, ifNotExists);
        VodKindDao.createTable(db, ifNotExists);
        VodMovieDao.createTable(db, ifNotExists);
        VodMovieCUrlDao.createTable(db, ifNotExists);
        VodMovieDetailsDao.createTable(db, ifNotExists);
        VodMovieUrlDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ItemObjDao.dropTable(db, ifExists);
        LiveCKindObjDao.dropTable(db, ifExists);
        LiveCacheChalObjDao.dropTable(db, ifExists);
        LiveCacheKindObjDao.dropTable(db, ifExists);
        LiveChalObjDao.dropTable(db, ifExists);
        LiveChalUrlObjDao.dropTable(db, ifExists);
        LiveEpgObjDao.dropTable(db, ifExists);
        LiveInfoObjectDao.dropTable(db, ifExists);
        LiveKindObjDao.dropTable(db, ifExists);
        UrlInfoDao.dropTable(db, ifExists);
        VodKindDao.dropTable(db, ifExists);
        VodMovieDao.dropTable(db, ifExists);
        VodMovieCUrlDao.dropTable(db, ifExists);
        VodMovieDetailsDao.dropTable(db, ifExists);
        VodMovieUrlDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase so both constructors
        // end in the Database one.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass keeps db and the schema version; each registerDaoClass then adds that
        // DAO's DaoConfig to daoConfigMap, the map every session is built from. A DAO left out
        // here makes DaoSession's constructor fail on a null config.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ItemObjDao.class);
        registerDaoClass(LiveCKindObjDao.class);
        registerDaoClass(LiveCacheChalObjDao.class);
        registerDaoClass(LiveCacheKindObjDao.class);
        registerDaoClass(LiveChalObjDao.class);
        registerDaoClass(LiveChalUrlObjDao.class);
        registerDaoClass(LiveEpgObjDao.class);
        registerDaoClass(LiveInfoObjectDao.class);
        registerDaoClass(LiveKindObjDao.class);
        registerDaoClass(UrlInfoDao.class);
        registerDaoClass(VodKindDao.class);
        registerDaoClass(VodMovieDao.class);
        registerDaoClass(VodMovieCUrlDao.class);
        registerDaoClass(VodMovieDetailsDao.class);
        registerDaoClass(VodMovieUrlDao.class);
    }

    public DaoSession newSession() {
        // Defaults to IdentityScopeType.Session, so loads of the same key within the returned
        // session give back the object already cached.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None gives a session without that cache, where every load builds a new
        // object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Both constructors pin the helper to SCHEMA_VERSION, which the platform compares with
            // the version stored in the file to choose between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs only on a freshly made database, where no table exists
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops all fifteen tables with ifExists true, then onCreate rebuilds them empty, so
            // every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
