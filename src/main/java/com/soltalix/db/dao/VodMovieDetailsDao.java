/*
 * Maps VodMovieDetails objects to the VOD_MOVIE_DETAILS table for greenDAO, keyed by a Long in
 * _id. Two of its fields are List<String> values that are stored as TEXT. Their own
 * List2StrConverter instances turn each list into a string when it is bound and back into a list
 * when it is read. Schema creation, both bindValues overloads, and the cursor readers all share
 * one column order, in which ordinal n is cursor offset + n and statement parameter n + 1. After
 * an insert, updateKeyAfterInsert stores the generated id in the entity.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.VodMovieDetails;
import com.soltalix.db.cls.List2StrConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/** 
 * DAO for table "VOD_MOVIE_DETAILS".
*/
public class VodMovieDetailsDao extends AbstractDao<VodMovieDetails, Long> {

    public static final String TABLENAME = "VOD_MOVIE_DETAILS";

    /**
     * Properties of entity VodMovieDetails.
     */
    public static class Properties {
        /**
         * The ordinals fix the column order for createTable, bindValues and readEntity. For
         * example, Infos has ordinal 6, is bound as parameter 7 and is read from offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Parent = new Property(1, String.class, "parent", false, "PARENT");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Jj = new Property(3, String.class, "jj", false, "JJ");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
        /**
         * Declared with type String because that is its column type, while the entity field is a
         * List<String> that passes through secondTitlsConverter.
         */
        public final static Property SecondTitls = new Property(5, String.class, "secondTitls", false, "SECOND_TITLS");
        public final static Property Infos = new Property(6, String.class, "infos", false, "INFOS");
    }

    /**
     * Each list field gets its own converter instance, and both are used for writing and for
     * reading.
     */
    private final List2StrConverter secondTitlsConverter = new List2StrConverter();
    private final List2StrConverter infosConverter = new List2StrConverter();

    public VodMovieDetailsDao(DaoConfig config) {
        super(config);
    }

    public VodMovieDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing database is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_MOVIE_DETAILS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PARENT\" TEXT," + // 1: parent
                "\"TITLE\" TEXT," + // 2: title
                "\"JJ\" TEXT," + // 3: jj
                "\"IMG\" TEXT," + // 4: img
                "\"SECOND_TITLS\" TEXT," + // 5: secondTitls
                "\"INFOS\" TEXT);"); // 6: infos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_MOVIE_DETAILS\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VodMovieDetails entity) {
        // The statement is reused between entities, so clearing first makes every null field below
        // end up as NULL instead of a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite's AUTOINCREMENT supplies the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(2, parent);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String jj = entity.getJj();
        if (jj != null) {
            stmt.bindString(4, jj);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
 
        // A null list is not handed to the converter. Its column stays NULL, and reading it back
        // yields a null list again.
        List<String> secondTitls = entity.getSecondTitls();
        if (secondTitls != null) {
            // The converter turns the list into the single string stored in SECOND_TITLS, and
            // convertToEntityProperty reverses it in readEntity.
            stmt.bindString(6, secondTitlsConverter.convertToDatabaseValue(secondTitls));
        }
 
        List<String> infos = entity.getInfos();
        if (infos != null) {
            stmt.bindString(7, infosConverter.convertToDatabaseValue(infos));
        }
    }

    /**
     * This overload must bind and convert exactly as the DatabaseStatement overload does, so that
     * both write paths store the same row.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, VodMovieDetails entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(2, parent);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String jj = entity.getJj();
        if (jj != null) {
            stmt.bindString(4, jj);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
 
        List<String> secondTitls = entity.getSecondTitls();
        if (secondTitls != null) {
            stmt.bindString(6, secondTitlsConverter.convertToDatabaseValue(secondTitls));
        }
 
        List<String> infos = entity.getInfos();
        if (infos != null) {
            stmt.bindString(7, infosConverter.convertToDatabaseValue(infos));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VodMovieDetails readEntity(Cursor cursor, int offset) {
        // A NULL list column skips the converter and gives null. Any other value is turned back
        // into a list by the same converter that bound it.
        VodMovieDetails entity = new VodMovieDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jj
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // img
            cursor.isNull(offset + 5) ? null : secondTitlsConverter.convertToEntityProperty(cursor.getString(offset + 5)), // secondTitls
            cursor.isNull(offset + 6) ? null : infosConverter.convertToEntityProperty(cursor.getString(offset + 6)) // infos
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VodMovieDetails entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJj(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Uses the same isNull check and converter as the constructor path, so that refilling an
        // instance matches creating a new one.
        entity.setSecondTitls(cursor.isNull(offset + 5) ? null : secondTitlsConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setInfos(cursor.isNull(offset + 6) ? null : infosConverter.convertToEntityProperty(cursor.getString(offset + 6)));
     }

    @Override
    public final Long updateKeyAfterInsert(VodMovieDetails entity, long rowId) {
        // rowId is the generated _id, stored back so the entity can be updated or deleted by key
        // later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VodMovieDetails entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodMovieDetails entity) {
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // true marks the entity as mutable, which matches the setters used by updateKeyAfterInsert
        // and the in-place readEntity.
        return true;
    }

}
