/*
 * Maps LiveChalUrlObj entities to rows of the LIVE_CHAL_URL_OBJ SQLite table for greenDAO's
 * AbstractDao, keyed by a nullable Long row id. createTable and dropTable manage the schema.
 * bindValues writes an entity into an insert or update statement, and readKey and readEntity turn
 * a cursor row back into a key or an entity. One column order is shared by the Properties
 * ordinals, the CREATE TABLE columns, the 1-based bind slots and the 0-based cursor offsets, so
 * all four must change together. After an insert, updateKeyAfterInsert copies the new row id into
 * the entity.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.LiveChalUrlObj;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIVE_CHAL_URL_OBJ".
*/
public class LiveChalUrlObjDao extends AbstractDao<LiveChalUrlObj, Long> {

    public static final String TABLENAME = "LIVE_CHAL_URL_OBJ";

    /**
     * Properties of entity LiveChalUrlObj.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the bind
         * slot. For example, Sort is ordinal 4, bound at slot 5 and read at offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UKey = new Property(1, String.class, "uKey", false, "U_KEY");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Parser = new Property(3, String.class, "parser", false, "PARSER");
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property Resolution = new Property(5, int.class, "resolution", false, "RESOLUTION");
    }

    public LiveChalUrlObjDao(DaoConfig config) {
        super(config);
    }

    public LiveChalUrlObjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_CHAL_URL_OBJ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"U_KEY\" TEXT," + // 1: uKey
                "\"URL\" TEXT," + // 2: url
                "\"PARSER\" TEXT," + // 3: parser
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"RESOLUTION\" INTEGER NOT NULL);"); // 5: resolution
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_CHAL_URL_OBJ\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LiveChalUrlObj entity) {
        // Null strings and a null id are skipped below, so clearing first is what makes those
        // slots NULL. Without it, a reused statement would keep the previous entity's values
        // there.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uKey = entity.getUKey();
        if (uKey != null) {
            stmt.bindString(2, uKey);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String parser = entity.getParser();
        if (parser != null) {
            stmt.bindString(4, parser);
        }
        // Sort and resolution are primitive ints in NOT NULL columns, so they are always bound,
        // widened to long.
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getResolution());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LiveChalUrlObj entity) {
        // Same bindings as the DatabaseStatement overload, but for the platform SQLiteStatement;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uKey = entity.getUKey();
        if (uKey != null) {
            stmt.bindString(2, uKey);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String parser = entity.getParser();
        if (parser != null) {
            stmt.bindString(4, parser);
        }
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getResolution());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. It is 0 for a plain query and
        // larger when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveChalUrlObj readEntity(Cursor cursor, int offset) {
        // Nullable text and id columns go through isNull so SQL NULL becomes Java null; the NOT
        // NULL columns are read with getInt directly.
        LiveChalUrlObj entity = new LiveChalUrlObj( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parser
            cursor.getInt(offset + 4), // sort
            cursor.getInt(offset + 5) // resolution
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveChalUrlObj entity, int offset) {
        // Refills an existing entity in place, reading the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
        entity.setResolution(cursor.getInt(offset + 5));
     }

    @Override
    public final Long updateKeyAfterInsert(LiveChalUrlObj entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it lets later updates and deletes of
        // this object find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveChalUrlObj entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveChalUrlObj entity) {
        // False means the entity has no row id yet, i.e. it has not been inserted or loaded.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
