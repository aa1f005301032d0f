/*
 * Maps LiveEpgObj entities to the LIVE_EPG_OBJ table for greenDAO, with a nullable Long row id as
 * key. Each entity holds three optional text fields (channel name, programme name, date) and two
 * required long times. bindValues writes those fields into statement slots 1 to 6 in column order,
 * and readEntity reads them back from cursor offsets 0 to 5 relative to the offset it is given.
 * The Properties ordinals, the CREATE TABLE column list and these indexes must stay aligned. After
 * an insert, updateKeyAfterInsert stores the SQLite row id on the entity.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.LiveEpgObj;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIVE_EPG_OBJ".
*/
public class LiveEpgObjDao extends AbstractDao<LiveEpgObj, Long> {

    public static final String TABLENAME = "LIVE_EPG_OBJ";

    /**
     * Properties of entity LiveEpgObj.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind slot n + 1; for example, EndTime is ordinal 5,
         * read at offset + 5 and bound at slot 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChalName = new Property(1, String.class, "chalName", false, "CHAL_NAME");
        public final static Property EpgName = new Property(2, String.class, "epgName", false, "EPG_NAME");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
    }

    public LiveEpgObjDao(DaoConfig config) {
        super(config);
    }

    public LiveEpgObjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix is added only when ifNotExists is true; otherwise creating an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_EPG_OBJ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHAL_NAME\" TEXT," + // 1: chalName
                "\"EPG_NAME\" TEXT," + // 2: epgName
                "\"DATE\" TEXT," + // 3: date
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"END_TIME\" INTEGER NOT NULL);"); // 5: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_EPG_OBJ\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LiveEpgObj entity) {
        // Slots for null fields are never bound below, so clearing is what resets them to NULL
        // when the statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, slot 1 stays NULL and SQLite picks the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chalName = entity.getChalName();
        if (chalName != null) {
            stmt.bindString(2, chalName);
        }
 
        String epgName = entity.getEpgName();
        if (epgName != null) {
            stmt.bindString(3, epgName);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
        // startTime and endTime are primitive longs in NOT NULL columns, so both are always bound
        // at full 64-bit width.
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LiveEpgObj entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must bind
        // identical slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chalName = entity.getChalName();
        if (chalName != null) {
            stmt.bindString(2, chalName);
        }
 
        String epgName = entity.getEpgName();
        if (epgName != null) {
            stmt.bindString(3, epgName);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveEpgObj readEntity(Cursor cursor, int offset) {
        // The two time columns are read with getLong, so their full stored range is kept; the text
        // columns map SQL NULL to null.
        LiveEpgObj entity = new LiveEpgObj( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chalName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // epgName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.getLong(offset + 4), // startTime
            cursor.getLong(offset + 5) // endTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveEpgObj entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChalName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEpgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
     }

    @Override
    public final Long updateKeyAfterInsert(LiveEpgObj entity, long rowId) {
        // Writing the SQLite-assigned rowId back means a second save of the same object targets
        // the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveEpgObj entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveEpgObj entity) {
        // An entity whose id is still null has not been given a row yet.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
