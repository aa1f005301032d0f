/*
 * Maps VodMovieUrl entities to rows of the VOD_MOVIE_URL SQLite table for greenDAO, and creates
 * and drops that table. Writes go through bindValues, which fills an insert or update statement in
 * column order. Reads go through readEntity, which builds or refills an entity from a cursor at a
 * given column offset. The three list fields are each stored as one TEXT value through their own
 * List2StrConverter. After an insert, updateKeyAfterInsert copies the generated row id into the
 * entity, so hasKey then reports it as keyed.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.VodMovieUrl;
import com.soltalix.db.cls.List2StrConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VOD_MOVIE_URL".
*/
public class VodMovieUrlDao extends AbstractDao<VodMovieUrl, Long> {

    public static final String TABLENAME = "VOD_MOVIE_URL";

    /**
     * Properties of entity VodMovieUrl.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset in
         * readEntity, while bindValues uses ordinal plus one as the slot, so Id binds at 1 and
         * UrlNames at 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property PlayPos = new Property(2, int.class, "playPos", false, "PLAY_POS");
        public final static Property PlayProgress = new Property(3, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property Parent = new Property(4, String.class, "parent", false, "PARENT");
        public final static Property PlayUrlKey = new Property(5, String.class, "playUrlKey", false, "PLAY_URL_KEY");
        public final static Property Text = new Property(6, String.class, "text", false, "TEXT");
        public final static Property Urls = new Property(7, String.class, "urls", false, "URLS");
        public final static Property UrlKeys = new Property(8, String.class, "urlKeys", false, "URL_KEYS");
        public final static Property UrlNames = new Property(9, String.class, "urlNames", false, "URL_NAMES");
    }

    /**
     * Each converter is used both ways: it turns a list into one TEXT value when binding and back
     * into a list when reading.
     */
    private final List2StrConverter urlsConverter = new List2StrConverter();
    private final List2StrConverter urlKeysConverter = new List2StrConverter();
    private final List2StrConverter urlNamesConverter = new List2StrConverter();


    public VodMovieUrlDao(DaoConfig config) {
        super(config);
    }
    
    public VodMovieUrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, both the table and the index statements get IF NOT EXISTS, so running
        // this on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, the three int columns and PARENT are required. The unique index on (INDEX,
        // PARENT) allows one row per index for each parent, so a second row with index 3 and the
        // same parent is rejected on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_MOVIE_URL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INDEX\" INTEGER NOT NULL ," + // 1: index
                "\"PLAY_POS\" INTEGER NOT NULL ," + // 2: playPos
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 3: playProgress
                "\"PARENT\" TEXT NOT NULL ," + // 4: parent
                "\"PLAY_URL_KEY\" TEXT," + // 5: playUrlKey
                "\"TEXT\" TEXT," + // 6: text
                "\"URLS\" TEXT," + // 7: urls
                "\"URL_KEYS\" TEXT," + // 8: urlKeys
                "\"URL_NAMES\" TEXT);"); // 9: urlNames
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VOD_MOVIE_URL_INDEX_PARENT " +
                "ON \"VOD_MOVIE_URL\"" +
                " (\"INDEX\" ASC,\"PARENT\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_MOVIE_URL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VodMovieUrl entity) {
        // The statement can be reused for many entities, so clearing first makes every slot
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
        stmt.bindLong(3, entity.getPlayPos());
        stmt.bindLong(4, entity.getPlayProgress());
        // PARENT is NOT NULL and is bound without a check, so an entity must have a parent before
        // it is saved.
        stmt.bindString(5, entity.getParent());
 
        String playUrlKey = entity.getPlayUrlKey();
        if (playUrlKey != null) {
            stmt.bindString(6, playUrlKey);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(7, text);
        }
 
        // A null list is left unbound and stays NULL, and readEntity turns it back into null
        // rather than an empty list.
        List<String> urls = entity.getUrls();
        if (urls != null) {
            stmt.bindString(8, urlsConverter.convertToDatabaseValue(urls));
        }
 
        List<String> urlKeys = entity.getUrlKeys();
        if (urlKeys != null) {
            stmt.bindString(9, urlKeysConverter.convertToDatabaseValue(urlKeys));
        }
 
        List<String> urlNames = entity.getUrlNames();
        if (urlNames != null) {
            stmt.bindString(10, urlNamesConverter.convertToDatabaseValue(urlNames));
        }
    }

    /**
     * Binds the same values as the DatabaseStatement version, for Android's SQLiteStatement; both
     * must keep the same slot order.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, VodMovieUrl entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
        stmt.bindLong(3, entity.getPlayPos());
        stmt.bindLong(4, entity.getPlayProgress());
        stmt.bindString(5, entity.getParent());
 
        String playUrlKey = entity.getPlayUrlKey();
        if (playUrlKey != null) {
            stmt.bindString(6, playUrlKey);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(7, text);
        }
 
        List<String> urls = entity.getUrls();
        if (urls != null) {
            stmt.bindString(8, urlsConverter.convertToDatabaseValue(urls));
        }
 
        List<String> urlKeys = entity.getUrlKeys();
        if (urlKeys != null) {
            stmt.bindString(9, urlKeysConverter.convertToDatabaseValue(urlKeys));
        }
 
        List<String> urlNames = entity.getUrlNames();
        if (urlNames != null) {
            stmt.bindString(10, urlNamesConverter.convertToDatabaseValue(urlNames));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VodMovieUrl readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, so with offset 10 the id
        // comes from column 10 and urls from column 17. The int columns skip the null check
        // because the schema makes them NOT NULL.
        VodMovieUrl entity = new VodMovieUrl( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // index
            cursor.getInt(offset + 2), // playPos
            cursor.getInt(offset + 3), // playProgress
            cursor.getString(offset + 4), // parent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playUrlKey
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // text
            cursor.isNull(offset + 7) ? null : urlsConverter.convertToEntityProperty(cursor.getString(offset + 7)), // urls
            cursor.isNull(offset + 8) ? null : urlKeysConverter.convertToEntityProperty(cursor.getString(offset + 8)), // urlKeys
            cursor.isNull(offset + 9) ? null : urlNamesConverter.convertToEntityProperty(cursor.getString(offset + 9)) // urlNames
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VodMovieUrl entity, int offset) {
        // Refills an existing entity with the same column mapping as the constructor form, so the
        // two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setPlayPos(cursor.getInt(offset + 2));
        entity.setPlayProgress(cursor.getInt(offset + 3));
        entity.setParent(cursor.getString(offset + 4));
        entity.setPlayUrlKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrls(cursor.isNull(offset + 7) ? null : urlsConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setUrlKeys(cursor.isNull(offset + 8) ? null : urlKeysConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setUrlNames(cursor.isNull(offset + 9) ? null : urlNamesConverter.convertToEntityProperty(cursor.getString(offset + 9)));
     }
    
    @Override
    public final Long updateKeyAfterInsert(VodMovieUrl entity, long rowId) {
        // The insert's row id becomes the entity id, so an entity saved with a null id into row 42
        // then returns 42 from getId().
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VodMovieUrl entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(VodMovieUrl entity) {
        // An entity counts as keyed once it has an id, whether the caller set it or the insert
        // wrote it back.
        return entity.getId() != null;
    }    

}
