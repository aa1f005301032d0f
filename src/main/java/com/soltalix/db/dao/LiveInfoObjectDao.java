/*
 * Maps LiveInfoObject entities to the LIVE_INFO_OBJECT table for greenDAO, keyed by a nullable
 * Long row id. Name, info and url are all optional text, and name carries a UNIQUE constraint.
 * bindValues writes the fields to slots 1 to 4 and readEntity reads them from offsets 0 to 3.
 * These indexes, the Properties ordinals and the CREATE TABLE columns must stay in the same order.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.LiveInfoObject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIVE_INFO_OBJECT".
*/
public class LiveInfoObjectDao extends AbstractDao<LiveInfoObject, Long> {

    public static final String TABLENAME = "LIVE_INFO_OBJECT";

    /**
     * Properties of entity LiveInfoObject.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset n and bound at slot n + 1; Url, for example, is
         * ordinal 3, offset + 3 and slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Info = new Property(2, String.class, "info", false, "INFO");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
    }

    public LiveInfoObjectDao(DaoConfig config) {
        super(config);
    }

    public LiveInfoObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because NAME is UNIQUE, a plain insert of a name already stored fails with a constraint
        // error. SQLite still allows several rows whose NAME is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_INFO_OBJECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT UNIQUE ," + // 1: name
                "\"INFO\" TEXT," + // 2: info
                "\"URL\" TEXT);"); // 3: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_INFO_OBJECT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LiveInfoObject entity) {
        // Every field here may be null and skipped, so clearing bindings is what prevents a reused
        // statement from carrying the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL so SQLite assigns an AUTOINCREMENT id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(3, info);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LiveInfoObject entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(3, info);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column within the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveInfoObject readEntity(Cursor cursor, int offset) {
        // No column is NOT NULL, so each one is checked with isNull and may come back as null.
        LiveInfoObject entity = new LiveInfoObject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // info
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveInfoObject entity, int offset) {
        // Refreshes an existing object from the row, field by field, at the same offsets as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    public final Long updateKeyAfterInsert(LiveInfoObject entity, long rowId) {
        // Storing the new rowId on the entity ties it to the inserted row for later updates or
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveInfoObject entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveInfoObject entity) {
        // A null id means the object has not been persisted or loaded.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
