/*
 * Maps VodMovieCUrl objects to rows of the VOD_MOVIE_CURL table for greenDAO, keyed by a Long in
 * the _id column. createTable and dropTable manage the schema. The two bindValues overloads write
 * an entity's fields into a prepared insert or update statement, and readKey and the readEntity
 * methods rebuild keys and entities from a query cursor. Column position is the contract they all
 * share: a property's ordinal is its column index in CREATE TABLE and its cursor offset, and its
 * statement parameter is one higher. After an insert, updateKeyAfterInsert stores the generated
 * row id in the entity.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.VodMovieCUrl;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VOD_MOVIE_CURL".
*/
public class VodMovieCUrlDao extends AbstractDao<VodMovieCUrl, Long> {

    public static final String TABLENAME = "VOD_MOVIE_CURL";

    /**
     * Properties of entity VodMovieCUrl.
     */
    public static class Properties {
        /**
         * Each ordinal must match the column order in createTable and the offsets used in
         * readEntity. For example, Url has ordinal 4, is bound as parameter 5 and is read from
         * offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Parent = new Property(1, String.class, "parent", false, "PARENT");
        public final static Property ParentIndex = new Property(2, int.class, "parentIndex", false, "PARENT_INDEX");
        public final static Property Sort = new Property(3, int.class, "sort", false, "SORT");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
    }

    public VodMovieCUrlDao(DaoConfig config) {
        super(config);
    }

    public VodMovieCUrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_MOVIE_CURL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PARENT\" TEXT," + // 1: parent
                "\"PARENT_INDEX\" INTEGER NOT NULL ," + // 2: parentIndex
                "\"SORT\" INTEGER NOT NULL ," + // 3: sort
                "\"URL\" TEXT);"); // 4: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_MOVIE_CURL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VodMovieCUrl entity) {
        // The statement object is reused for many entities, so earlier bindings are cleared first.
        // A parameter that a null field leaves unbound is then NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, and so NULL, which lets SQLite's AUTOINCREMENT pick the
        // next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(2, parent);
        }
        // parentIndex and sort are primitives and their columns are NOT NULL, so they are bound
        // without a null check.
        stmt.bindLong(3, entity.getParentIndex());
        stmt.bindLong(4, entity.getSort());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    /**
     * This overload must bind the same values at the same positions as the DatabaseStatement
     * overload above, or the two insert paths would store different rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, VodMovieCUrl entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(2, parent);
        }
        stmt.bindLong(3, entity.getParentIndex());
        stmt.bindLong(4, entity.getSort());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is non-zero when the
        // row also carries columns of other entities.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VodMovieCUrl readEntity(Cursor cursor, int offset) {
        VodMovieCUrl entity = new VodMovieCUrl( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent
            cursor.getInt(offset + 2), // parentIndex
            cursor.getInt(offset + 3), // sort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VodMovieCUrl entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentIndex(cursor.getInt(offset + 2));
        entity.setSort(cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    public final Long updateKeyAfterInsert(VodMovieCUrl entity, long rowId) {
        // rowId is the _id value SQLite generated, and it is written back so that later updates
        // and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VodMovieCUrl entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodMovieCUrl entity) {
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // true marks the entity as mutable. That matches the setters that updateKeyAfterInsert and
        // the three-argument readEntity rely on.
        return true;
    }

}
