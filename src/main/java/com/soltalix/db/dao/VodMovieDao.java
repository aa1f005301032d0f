/*
 * Maps VodMovie objects to rows of the VOD_MOVIE table for greenDAO, keyed by a Long in _id, with
 * thirteen columns in all. createTable and dropTable manage the schema. Both bindValues overloads
 * turn an entity into statement parameters, while readKey and the two readEntity methods turn a
 * cursor row back into a key, a new entity, or an existing one refilled in place. Every member
 * depends on one shared column order: ordinal n in Properties is column n of CREATE TABLE and
 * cursor offset + n, and it is bound as parameter n + 1. After an insert, updateKeyAfterInsert
 * gives the entity its generated id.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.VodMovie;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VOD_MOVIE".
*/
public class VodMovieDao extends AbstractDao<VodMovie, Long> {

    public static final String TABLENAME = "VOD_MOVIE";

    /**
     * Properties of entity VodMovie.
     */
    public static class Properties {
        /**
         * The order here fixes the column order used everywhere in this class. Inserting a
         * property in the middle means shifting every later ordinal, bind position and cursor
         * offset together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Parent = new Property(2, String.class, "parent", false, "PARENT");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
        public final static Property ExTitle = new Property(5, String.class, "exTitle", false, "EX_TITLE");
        public final static Property ExxTitle = new Property(6, String.class, "exxTitle", false, "EXX_TITLE");
        /**
         * rTimeStamp, number and cTimeStamp are Java primitives, so their columns are created NOT
         * NULL and are always bound and read without null checks.
         */
        public final static Property RTimeStamp = new Property(7, long.class, "rTimeStamp", false, "R_TIME_STAMP");
        public final static Property Number = new Property(8, int.class, "number", false, "NUMBER");
        public final static Property CTimeStamp = new Property(9, long.class, "cTimeStamp", false, "C_TIME_STAMP");
        public final static Property ClsName = new Property(10, String.class, "clsName", false, "CLS_NAME");
        public final static Property Score = new Property(11, String.class, "score", false, "SCORE");
        public final static Property Remarks = new Property(12, String.class, "remarks", false, "REMARKS");
    }

    public VodMovieDao(DaoConfig config) {
        super(config);
    }

    public VodMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so repeating it
        // on an existing database does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_MOVIE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"PARENT\" TEXT," + // 2: parent
                "\"URL\" TEXT," + // 3: url
                "\"IMG\" TEXT," + // 4: img
                "\"EX_TITLE\" TEXT," + // 5: exTitle
                "\"EXX_TITLE\" TEXT," + // 6: exxTitle
                "\"R_TIME_STAMP\" INTEGER NOT NULL ," + // 7: rTimeStamp
                "\"NUMBER\" INTEGER NOT NULL ," + // 8: number
                "\"C_TIME_STAMP\" INTEGER NOT NULL ," + // 9: cTimeStamp
                "\"CLS_NAME\" TEXT," + // 10: clsName
                "\"SCORE\" TEXT," + // 11: score
                "\"REMARKS\" TEXT);"); // 12: remarks
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_MOVIE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VodMovie entity) {
        // The statement is reused, so old bindings are cleared first. Every String field that is
        // null below is simply skipped, and its parameter stays NULL instead of holding the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite's AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameter positions are 1-based and equal ordinal + 1. For example, title has ordinal 1
        // and binds to 2, and remarks has ordinal 12 and binds to 13.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(3, parent);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
 
        String exTitle = entity.getExTitle();
        if (exTitle != null) {
            stmt.bindString(6, exTitle);
        }
 
        String exxTitle = entity.getExxTitle();
        if (exxTitle != null) {
            stmt.bindString(7, exxTitle);
        }
        // Primitive fields are bound at positions 8 to 10 with no null check, because they can
        // never be null and their columns reject NULL.
        stmt.bindLong(8, entity.getRTimeStamp());
        stmt.bindLong(9, entity.getNumber());
        stmt.bindLong(10, entity.getCTimeStamp());
 
        String clsName = entity.getClsName();
        if (clsName != null) {
            stmt.bindString(11, clsName);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(12, score);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(13, remarks);
        }
    }

    /**
     * This overload must stay identical to the DatabaseStatement overload, position by position,
     * because either one may be used to write a row.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, VodMovie entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(3, parent);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
 
        String exTitle = entity.getExTitle();
        if (exTitle != null) {
            stmt.bindString(6, exTitle);
        }
 
        String exxTitle = entity.getExxTitle();
        if (exxTitle != null) {
            stmt.bindString(7, exxTitle);
        }
        stmt.bindLong(8, entity.getRTimeStamp());
        stmt.bindLong(9, entity.getNumber());
        stmt.bindLong(10, entity.getCTimeStamp());
 
        String clsName = entity.getClsName();
        if (clsName != null) {
            stmt.bindString(11, clsName);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(12, score);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(13, remarks);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of this entity's columns. offset is non-zero when the
        // cursor row also holds columns of other entities, for example in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VodMovie readEntity(Cursor cursor, int offset) {
        // The arguments follow the VodMovie constructor's parameter order and the column order.
        // Each nullable column is checked with isNull, so a NULL TEXT becomes null rather than a
        // string, and the three NOT NULL numeric columns are read directly.
        VodMovie entity = new VodMovie( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // exTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // exxTitle
            cursor.getLong(offset + 7), // rTimeStamp
            cursor.getInt(offset + 8), // number
            cursor.getLong(offset + 9), // cTimeStamp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // clsName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // score
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // remarks
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VodMovie entity, int offset) {
        // Refills an existing instance with the same offsets as the constructor path, so both
        // paths must change together when a column is added.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExxTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getLong is used for the two timestamps and getInt for number, matching their long and
        // int field types.
        entity.setRTimeStamp(cursor.getLong(offset + 7));
        entity.setNumber(cursor.getInt(offset + 8));
        entity.setCTimeStamp(cursor.getLong(offset + 9));
        entity.setClsName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setScore(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemarks(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }

    @Override
    public final Long updateKeyAfterInsert(VodMovie entity, long rowId) {
        // rowId is the value SQLite generated for _id. Storing it makes hasKey true and lets later
        // updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VodMovie entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodMovie entity) {
        // A null id means the entity has not been inserted yet, or was created without a key.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // true declares the entity mutable, which fits the setters used by updateKeyAfterInsert
        // and the in-place readEntity.
        return true;
    }

}
