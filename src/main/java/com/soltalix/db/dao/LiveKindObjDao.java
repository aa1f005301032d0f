/*
 * Maps LiveKindObj entities to the LIVE_KIND_OBJ table for greenDAO, keyed by a nullable Long row
 * id. Two fields are optional text (colId, colName). Four are required ints (pType, sort, chalNum,
 * pageNum) and one is a required boolean (haveChildren), which is stored as an INTEGER. bindValues
 * writes the fields to slots 1 to 8 and readEntity reads them back from offsets 0 to 7. These
 * indexes, the Properties ordinals and the CREATE TABLE column order must stay aligned. After an
 * insert, updateKeyAfterInsert puts the new row id on the entity.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.LiveKindObj;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIVE_KIND_OBJ".
*/
public class LiveKindObjDao extends AbstractDao<LiveKindObj, Long> {

    public static final String TABLENAME = "LIVE_KIND_OBJ";

    /**
     * Properties of entity LiveKindObj.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind slot n + 1; for example, HaveChildren is ordinal
         * 5, read at offset + 5 and bound at slot 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ColId = new Property(1, String.class, "colId", false, "COL_ID");
        public final static Property ColName = new Property(2, String.class, "colName", false, "COL_NAME");
        public final static Property PType = new Property(3, int.class, "pType", false, "P_TYPE");
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        /**
         * Declared as boolean, but the column created for it is INTEGER NOT NULL, holding 1 or 0.
         */
        public final static Property HaveChildren = new Property(5, boolean.class, "haveChildren", false, "HAVE_CHILDREN");
        public final static Property ChalNum = new Property(6, int.class, "chalNum", false, "CHAL_NUM");
        public final static Property PageNum = new Property(7, int.class, "pageNum", false, "PAGE_NUM");
    }

    public LiveKindObjDao(DaoConfig config) {
        super(config);
    }

    public LiveKindObjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id, COL_ID and COL_NAME is NOT NULL, matching the primitive Java
        // fields that are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_KIND_OBJ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COL_ID\" TEXT," + // 1: colId
                "\"COL_NAME\" TEXT," + // 2: colName
                "\"P_TYPE\" INTEGER NOT NULL ," + // 3: pType
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"HAVE_CHILDREN\" INTEGER NOT NULL ," + // 5: haveChildren
                "\"CHAL_NUM\" INTEGER NOT NULL ," + // 6: chalNum
                "\"PAGE_NUM\" INTEGER NOT NULL);"); // 7: pageNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_KIND_OBJ\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LiveKindObj entity) {
        // Only id, colId and colName can be skipped below, so clearing is what resets those slots
        // to NULL on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL so SQLite assigns the next AUTOINCREMENT value on insert.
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
        stmt.bindLong(4, entity.getPType());
        stmt.bindLong(5, entity.getSort());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(6, entity.getHaveChildren() ? 1L: 0L);
        stmt.bindLong(7, entity.getChalNum());
        stmt.bindLong(8, entity.getPageNum());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LiveKindObj entity) {
        // Identical bindings for the platform SQLiteStatement; keep both overloads in step.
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
        stmt.bindLong(4, entity.getPType());
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getHaveChildren() ? 1L: 0L);
        stmt.bindLong(7, entity.getChalNum());
        stmt.bindLong(8, entity.getPageNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start within the row, 0 unless other columns come
        // first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveKindObj readEntity(Cursor cursor, int offset) {
        // The boolean is rebuilt as any non-zero value meaning true, so a stored 1 reads back as
        // true and 0 as false.
        LiveKindObj entity = new LiveKindObj( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // colId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colName
            cursor.getInt(offset + 3), // pType
            cursor.getInt(offset + 4), // sort
            cursor.getShort(offset + 5) != 0, // haveChildren
            cursor.getInt(offset + 6), // chalNum
            cursor.getInt(offset + 7) // pageNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveKindObj entity, int offset) {
        // Overwrites all fields of an existing entity from the row, with the same offsets and 0/1
        // boolean rule as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPType(cursor.getInt(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
        entity.setHaveChildren(cursor.getShort(offset + 5) != 0);
        entity.setChalNum(cursor.getInt(offset + 6));
        entity.setPageNum(cursor.getInt(offset + 7));
     }

    @Override
    public final Long updateKeyAfterInsert(LiveKindObj entity, long rowId) {
        // rowId is the id SQLite assigned; storing it lets later updates find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveKindObj entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveKindObj entity) {
        // False until the entity has been inserted or loaded with an id.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
