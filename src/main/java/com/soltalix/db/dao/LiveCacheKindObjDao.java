/*
 * Maps LiveCacheKindObj entities to a five-column SQLite table through greenDAO's AbstractDao,
 * keyed by a Long _id. createTable and dropTable handle the schema. The bindValues overloads write
 * an entity into statements in column order, and readKey and the readEntity pair read rows back
 * starting at a column offset. updateKeyAfterInsert puts the assigned row id on the entity for
 * getKey and hasKey. Properties ordinals, CREATE TABLE order, bind indices and cursor indices must
 * stay in step.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.LiveCacheKindObj;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIVE_CACHE_KIND_OBJ".
*/
public class LiveCacheKindObjDao extends AbstractDao<LiveCacheKindObj, Long> {

    public static final String TABLENAME = "LIVE_CACHE_KIND_OBJ";

    /**
     * Properties of entity LiveCacheKindObj.
     */
    public static class Properties {
        /**
         * Each ordinal is a cursor position relative to offset, and binds use ordinal + 1; PageNum
         * at ordinal 3, for example, is bound at parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ColId = new Property(1, String.class, "colId", false, "COL_ID");
        public final static Property ColName = new Property(2, String.class, "colName", false, "COL_NAME");
        /**
         * PageNum and ChalNum are primitive ints, so their columns are NOT NULL and they are
         * always bound and read without null checks.
         */
        public final static Property PageNum = new Property(3, int.class, "pageNum", false, "PAGE_NUM");
        public final static Property ChalNum = new Property(4, int.class, "chalNum", false, "CHAL_NUM");
    }

    public LiveCacheKindObjDao(DaoConfig config) {
        super(config);
    }

    public LiveCacheKindObjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_CACHE_KIND_OBJ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COL_ID\" TEXT," + // 1: colId
                "\"COL_NAME\" TEXT," + // 2: colName
                "\"PAGE_NUM\" INTEGER NOT NULL ," + // 3: pageNum
                "\"CHAL_NUM\" INTEGER NOT NULL);"); // 4: chalNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_CACHE_KIND_OBJ\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LiveCacheKindObj entity) {
        // A reused statement keeps its previous bindings, so clearing them makes null text fields
        // bind as NULL rather than as an earlier entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String colId = entity.getColId();
        if (colId != null) {
            stmt.bindString(2, colId);
        }
 
        String colName = entity.getColName();
        if (colName != null) {
            stmt.bindString(3, colName);
        }
        // Both counts are bound unconditionally; a pageNum of 2 and a chalNum of 40 bind as 2 at
        // parameter 4 and 40 at parameter 5.
        stmt.bindLong(4, entity.getPageNum());
        stmt.bindLong(5, entity.getChalNum());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LiveCacheKindObj entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String colId = entity.getColId();
        if (colId != null) {
            stmt.bindString(2, colId);
        }
 
        String colName = entity.getColName();
        if (colName != null) {
            stmt.bindString(3, colName);
        }
        stmt.bindLong(4, entity.getPageNum());
        stmt.bindLong(5, entity.getChalNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveCacheKindObj readEntity(Cursor cursor, int offset) {
        // Builds a new entity. NULL text columns become null, and the two count columns are read
        // directly with getInt.
        LiveCacheKindObj entity = new LiveCacheKindObj( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // colId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colName
            cursor.getInt(offset + 3), // pageNum
            cursor.getInt(offset + 4) // chalNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveCacheKindObj entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPageNum(cursor.getInt(offset + 3));
        entity.setChalNum(cursor.getInt(offset + 4));
     }

    @Override
    public final Long updateKeyAfterInsert(LiveCacheKindObj entity, long rowId) {
        // Stores the row id that SQLite assigned on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveCacheKindObj entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveCacheKindObj entity) {
        // Reports whether the entity carries a primary key. getId stays null until
        // updateKeyAfterInsert or a readEntity call sets it.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
