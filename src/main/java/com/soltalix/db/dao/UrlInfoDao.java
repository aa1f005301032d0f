/*
 * Maps UrlInfo entities to the URL_INFO table for greenDAO. Each row holds a nullable Long row id,
 * a name that must be unique, and a required int sort value. bindValues writes slots 1 to 3 and
 * readEntity reads offsets 0 to 2, in the same order as the Properties ordinals and the CREATE
 * TABLE columns.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.UrlInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "URL_INFO".
*/
public class UrlInfoDao extends AbstractDao<UrlInfo, Long> {

    public static final String TABLENAME = "URL_INFO";

    /**
     * Properties of entity UrlInfo.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind slot n + 1; for example, Sort is ordinal 2, read
         * at offset + 2 and bound at slot 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
    }

    public UrlInfoDao(DaoConfig config) {
        super(config);
    }

    public UrlInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of UNIQUE on NAME, a plain insert repeating a stored name fails, though several
        // NULL names are allowed by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"URL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT UNIQUE ," + // 1: name
                "\"SORT\" INTEGER NOT NULL);"); // 2: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"URL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UrlInfo entity) {
        // id and name may be skipped below, so clearing keeps a reused statement from binding the
        // previous entity's values in their slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns an AUTOINCREMENT id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // sort is a primitive int in a NOT NULL column, so it is always bound.
        stmt.bindLong(3, entity.getSort());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UrlInfo entity) {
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
        stmt.bindLong(3, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column at offset holds no value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UrlInfo readEntity(Cursor cursor, int offset) {
        // The key and name may come back null; sort is read directly because its column is NOT
        // NULL.
        UrlInfo entity = new UrlInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2) // sort
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UrlInfo entity, int offset) {
        // Refills an existing object at the same offsets as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
     }

    @Override
    public final Long updateKeyAfterInsert(UrlInfo entity, long rowId) {
        // The row id assigned by SQLite becomes the entity's id, so it matches its stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UrlInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UrlInfo entity) {
        // A null id marks an entity not yet stored or loaded.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
