/*
 * Maps LiveCKindObj entities to a six-column SQLite table through greenDAO's AbstractDao, keyed by
 * a Long _id. createTable and dropTable manage the schema. The bindValues overloads write fields
 * into statements, and readKey and the readEntity pair rebuild or refresh entities from a cursor
 * at a given column offset. updateKeyAfterInsert copies the assigned row id back so that getKey
 * and hasKey reflect the stored row. Column order must match across the Properties ordinals, the
 * CREATE TABLE text, the bind indices and the cursor indices.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.LiveCKindObj;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIVE_CKIND_OBJ".
*/
public class LiveCKindObjDao extends AbstractDao<LiveCKindObj, Long> {

    public static final String TABLENAME = "LIVE_CKIND_OBJ";

    /**
     * Properties of entity LiveCKindObj.
     */
    public static class Properties {
        /**
         * Ordinals give the cursor position (offset + ordinal) and the 1-based bind index (ordinal
         * + 1); for example, PColName at ordinal 4 is read at offset + 4 and bound at parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ColId = new Property(1, String.class, "colId", false, "COL_ID");
        public final static Property ColName = new Property(2, String.class, "colName", false, "COL_NAME");
        public final static Property PColId = new Property(3, String.class, "pColId", false, "P_COL_ID");
        public final static Property PColName = new Property(4, String.class, "pColName", false, "P_COL_NAME");
        /**
         * Sort is a primitive int, so its column is NOT NULL and it is always bound and read
         * without a null check, unlike the nullable text columns.
         */
        public final static Property Sort = new Property(5, int.class, "sort", false, "SORT");
    }

    public LiveCKindObjDao(DaoConfig config) {
        super(config);
    }

    public LiveCKindObjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_CKIND_OBJ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COL_ID\" TEXT," + // 1: colId
                "\"COL_NAME\" TEXT," + // 2: colName
                "\"P_COL_ID\" TEXT," + // 3: pColId
                "\"P_COL_NAME\" TEXT," + // 4: pColName
                "\"SORT\" INTEGER NOT NULL);"); // 5: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_CKIND_OBJ\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LiveCKindObj entity) {
        // Clearing first matters because a reused statement keeps old bindings, so a null field
        // would otherwise carry over the previous entity's value.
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
 
        String pColId = entity.getPColId();
        if (pColId != null) {
            stmt.bindString(4, pColId);
        }
 
        String pColName = entity.getPColName();
        if (pColName != null) {
            stmt.bindString(5, pColName);
        }
        // Sort is bound unconditionally as a long; for example, a sort of 3 binds 3 at parameter
        // 6.
        stmt.bindLong(6, entity.getSort());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LiveCKindObj entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement, so any column
        // change must be made in both.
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
 
        String pColId = entity.getPColId();
        if (pColId != null) {
            stmt.bindString(4, pColId);
        }
 
        String pColName = entity.getPColName();
        if (pColName != null) {
            stmt.bindString(5, pColName);
        }
        stmt.bindLong(6, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveCKindObj readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row. Text columns that are NULL become null, while SORT is
        // read directly with getInt.
        LiveCKindObj entity = new LiveCKindObj( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // colId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pColId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pColName
            cursor.getInt(offset + 5) // sort
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveCKindObj entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPColId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPColName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSort(cursor.getInt(offset + 5));
     }

    @Override
    public final Long updateKeyAfterInsert(LiveCKindObj entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity so later getKey and hasKey calls
        // see it, and returns that same value as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveCKindObj entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveCKindObj entity) {
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
