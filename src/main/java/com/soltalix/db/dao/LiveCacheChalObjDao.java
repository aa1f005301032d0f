/*
 * Maps LiveCacheChalObj entities to a five-column SQLite table through greenDAO's AbstractDao,
 * keyed by a Long _id. createTable and dropTable create and remove the table. The two bindValues
 * overloads write fields into statements by 1-based parameter index, and the readEntity pair reads
 * them back from a cursor at a column offset. updateKeyAfterInsert stores the inserted row id on
 * the entity, which getKey and hasKey then report.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.LiveCacheChalObj;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIVE_CACHE_CHAL_OBJ".
*/
public class LiveCacheChalObjDao extends AbstractDao<LiveCacheChalObj, Long> {

    public static final String TABLENAME = "LIVE_CACHE_CHAL_OBJ";

    /**
     * Properties of entity LiveCacheChalObj.
     */
    public static class Properties {
        /**
         * Ordinals are the column positions: cursor reads use offset + ordinal and binds use
         * ordinal + 1, so ColName at ordinal 3 is read at offset + 3 and bound at parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ColId = new Property(2, String.class, "colId", false, "COL_ID");
        public final static Property ColName = new Property(3, String.class, "colName", false, "COL_NAME");
        /**
         * ListPos is a primitive int, so its column is NOT NULL; it is always bound and is read
         * with getInt without a null check.
         */
        public final static Property ListPos = new Property(4, int.class, "listPos", false, "LIST_POS");
    }

    public LiveCacheChalObjDao(DaoConfig config) {
        super(config);
    }

    public LiveCacheChalObjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns appear in the same order here as in Properties, the binds and readEntity, so
        // reordering any one of them misaligns the others.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_CACHE_CHAL_OBJ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"COL_ID\" TEXT," + // 2: colId
                "\"COL_NAME\" TEXT," + // 3: colName
                "\"LIST_POS\" INTEGER NOT NULL);"); // 4: listPos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_CACHE_CHAL_OBJ\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LiveCacheChalObj entity) {
        // Old bindings persist on a reused statement, so clearing them ensures that null text
        // fields are written as NULL rather than as stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When the id is null, parameter 1 stays NULL and SQLite picks the next AUTOINCREMENT
            // row id on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String colId = entity.getColId();
        if (colId != null) {
            stmt.bindString(3, colId);
        }
 
        String colName = entity.getColName();
        if (colName != null) {
            stmt.bindString(4, colName);
        }
        // ListPos is bound with no null check; a position of 7, for example, binds 7 at parameter
        // 5.
        stmt.bindLong(5, entity.getListPos());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LiveCacheChalObj entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String colId = entity.getColId();
        if (colId != null) {
            stmt.bindString(3, colId);
        }
 
        String colName = entity.getColName();
        if (colName != null) {
            stmt.bindString(4, colName);
        }
        stmt.bindLong(5, entity.getListPos());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveCacheChalObj readEntity(Cursor cursor, int offset) {
        // Creates a new entity from the row, mapping NULL text columns to null and reading
        // LIST_POS directly as an int.
        LiveCacheChalObj entity = new LiveCacheChalObj( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // colName
            cursor.getInt(offset + 4) // listPos
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveCacheChalObj entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setListPos(cursor.getInt(offset + 4));
     }

    @Override
    public final Long updateKeyAfterInsert(LiveCacheChalObj entity, long rowId) {
        // Writes the new row id into the entity and returns it, so the object and its row share
        // one key after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveCacheChalObj entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveCacheChalObj entity) {
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
