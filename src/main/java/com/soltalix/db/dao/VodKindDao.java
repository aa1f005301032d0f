/*
 * Maps VodKind entities to the VOD_KIND table for greenDAO, keyed by a nullable Long row id. Each
 * row holds five optional text fields and two required ints. createTable also builds a unique
 * index over name, parent and url, so the same combination cannot be inserted twice. bindValues
 * writes slots 1 to 8 and readEntity reads offsets 0 to 7. These indexes, the Properties ordinals
 * and the CREATE TABLE columns must stay in the same order. After an insert, updateKeyAfterInsert
 * copies the SQLite row id into the entity.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.VodKind;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VOD_KIND".
*/
public class VodKindDao extends AbstractDao<VodKind, Long> {

    public static final String TABLENAME = "VOD_KIND";

    /**
     * Properties of entity VodKind.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind slot n + 1; for example, IconRes is ordinal 7,
         * read at offset + 7 and bound at slot 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TranName = new Property(2, String.class, "tranName", false, "TRAN_NAME");
        public final static Property Parent = new Property(3, String.class, "parent", false, "PARENT");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property UrlPlaceHolder = new Property(5, String.class, "urlPlaceHolder", false, "URL_PLACE_HOLDER");
        public final static Property BgRes = new Property(6, int.class, "bgRes", false, "BG_RES");
        public final static Property IconRes = new Property(7, int.class, "iconRes", false, "ICON_RES");
    }

    public VodKindDao(DaoConfig config) {
        super(config);
    }

    public VodKindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix is reused for the index statement below, so a repeat call
        // skips both the table and the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only BG_RES and ICON_RES are NOT NULL; every text column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_KIND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TRAN_NAME\" TEXT," + // 2: tranName
                "\"PARENT\" TEXT," + // 3: parent
                "\"URL\" TEXT," + // 4: url
                "\"URL_PLACE_HOLDER\" TEXT," + // 5: urlPlaceHolder
                "\"BG_RES\" INTEGER NOT NULL ," + // 6: bgRes
                "\"ICON_RES\" INTEGER NOT NULL);"); // 7: iconRes
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VOD_KIND_NAME_PARENT_URL " +
                "ON \"VOD_KIND\"" +
                " (\"NAME\" ASC,\"PARENT\" ASC,\"URL\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes with it, so the unique index over NAME, PARENT and URL
        // needs no separate statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_KIND\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VodKind entity) {
        // Five of the fields below may be skipped when null, so clearing is what sets their slots
        // to NULL on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL so SQLite assigns the next AUTOINCREMENT id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String tranName = entity.getTranName();
        if (tranName != null) {
            stmt.bindString(3, tranName);
        }
 
        // parent and url, with name, form the unique index key. Two rows that differ only in a
        // NULL among these columns do not conflict, because SQLite treats NULLs as distinct in
        // unique indexes.
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(4, parent);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String urlPlaceHolder = entity.getUrlPlaceHolder();
        if (urlPlaceHolder != null) {
            stmt.bindString(6, urlPlaceHolder);
        }
        // bgRes and iconRes are primitive ints in NOT NULL columns, so both are always bound,
        // widened to long.
        stmt.bindLong(7, entity.getBgRes());
        stmt.bindLong(8, entity.getIconRes());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VodKind entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must bind
        // the same slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String tranName = entity.getTranName();
        if (tranName != null) {
            stmt.bindString(3, tranName);
        }
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(4, parent);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String urlPlaceHolder = entity.getUrlPlaceHolder();
        if (urlPlaceHolder != null) {
            stmt.bindString(6, urlPlaceHolder);
        }
        stmt.bindLong(7, entity.getBgRes());
        stmt.bindLong(8, entity.getIconRes());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column; only the key column is read here.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VodKind readEntity(Cursor cursor, int offset) {
        // The six columns from id to urlPlaceHolder map SQL NULL to null via isNull; the two int
        // columns are read with getInt.
        VodKind entity = new VodKind( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tranName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // urlPlaceHolder
            cursor.getInt(offset + 6), // bgRes
            cursor.getInt(offset + 7) // iconRes
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VodKind entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTranName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrlPlaceHolder(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBgRes(cursor.getInt(offset + 6));
        entity.setIconRes(cursor.getInt(offset + 7));
     }

    @Override
    public final Long updateKeyAfterInsert(VodKind entity, long rowId) {
        // Storing the SQLite-assigned rowId makes later updates and deletes of this object target
        // the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VodKind entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodKind entity) {
        // A null id means the entity has not yet been inserted or loaded.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
