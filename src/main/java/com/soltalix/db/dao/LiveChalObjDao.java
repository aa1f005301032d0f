/*
 * Maps LiveChalObj entities to a twelve-column SQLite table through greenDAO's AbstractDao, keyed
 * by a Long column named KEY_L rather than _id. createTable and dropTable manage the schema. The
 * two bindValues overloads write all fields, including a boolean stored as 0 or 1, into statements
 * by 1-based index, and readKey and the readEntity pair read them back from a cursor at a column
 * offset. updateKeyAfterInsert writes the new row id into keyL, which getKey and hasKey read. The
 * Properties ordinals, CREATE TABLE order, bind indices and cursor indices must stay aligned.
 */
package com.soltalix.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltalix.datas.LiveChalObj;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LIVE_CHAL_OBJ".
*/
public class LiveChalObjDao extends AbstractDao<LiveChalObj, Long> {

    public static final String TABLENAME = "LIVE_CHAL_OBJ";

    /**
     * Properties of entity LiveChalObj.
     */
    public static class Properties {
        /**
         * KeyL is the primary-key property here. Ordinals still give the cursor position (offset +
         * ordinal) and the bind index (ordinal + 1), so EncoderFlag at ordinal 11 is read at
         * offset + 11 and bound at parameter 12.
         */
        public final static Property KeyL = new Property(0, Long.class, "keyL", true, "KEY_L");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ColId = new Property(2, String.class, "colId", false, "COL_ID");
        public final static Property ColName = new Property(3, String.class, "colName", false, "COL_NAME");
        public final static Property ListPos = new Property(4, int.class, "listPos", false, "LIST_POS");
        /**
         * ListPos, UiPos and IsFav are primitives, so they map to NOT NULL columns that are always
         * bound and read without null checks.
         */
        public final static Property UiPos = new Property(5, int.class, "uiPos", false, "UI_POS");
        public final static Property Src = new Property(6, String.class, "src", false, "SRC");
        public final static Property VodId = new Property(7, String.class, "vodId", false, "VOD_ID");
        /**
         * IsFav is a boolean held in an INTEGER column as 1 or 0.
         */
        public final static Property IsFav = new Property(8, boolean.class, "isFav", false, "IS_FAV");
        public final static Property EpgUrl = new Property(9, String.class, "epgUrl", false, "EPG_URL");
        public final static Property Encoder = new Property(10, String.class, "encoder", false, "ENCODER");
        public final static Property EncoderFlag = new Property(11, String.class, "encoderFlag", false, "ENCODER_FLAG");
    }

    public LiveChalObjDao(DaoConfig config) {
        super(config);
    }

    public LiveChalObjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This statement defines twelve columns, and their order must match Properties, both
        // bindValues overloads and both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_CHAL_OBJ\" (" + //
                "\"KEY_L\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyL
                "\"NAME\" TEXT," + // 1: name
                "\"COL_ID\" TEXT," + // 2: colId
                "\"COL_NAME\" TEXT," + // 3: colName
                "\"LIST_POS\" INTEGER NOT NULL ," + // 4: listPos
                "\"UI_POS\" INTEGER NOT NULL ," + // 5: uiPos
                "\"SRC\" TEXT," + // 6: src
                "\"VOD_ID\" TEXT," + // 7: vodId
                "\"IS_FAV\" INTEGER NOT NULL ," + // 8: isFav
                "\"EPG_URL\" TEXT," + // 9: epgUrl
                "\"ENCODER\" TEXT," + // 10: encoder
                "\"ENCODER_FLAG\" TEXT);"); // 11: encoderFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_CHAL_OBJ\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LiveChalObj entity) {
        // Clearing is needed because bindings persist on a reused statement; without it, any null
        // text field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long keyL = entity.getKeyL();
        // A null keyL leaves parameter 1 as NULL, so on insert SQLite assigns the next
        // AUTOINCREMENT value to KEY_L.
        if (keyL != null) {
            stmt.bindLong(1, keyL);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String colId = entity.getColId();
        if (colId != null) {
            stmt.bindString(3, colId);
        }
 
        String colName = entity.getColName();
        if (colName != null) {
            stmt.bindString(4, colName);
        }
        // Both positions are primitive ints, so they are bound without a null check.
        stmt.bindLong(5, entity.getListPos());
        stmt.bindLong(6, entity.getUiPos());
 
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(7, src);
        }
 
        String vodId = entity.getVodId();
        if (vodId != null) {
            stmt.bindString(8, vodId);
        }
        // True is stored as 1 and false as 0, which matches the nonzero test used when IS_FAV is
        // read back.
        stmt.bindLong(9, entity.getIsFav() ? 1L: 0L);
 
        String epgUrl = entity.getEpgUrl();
        if (epgUrl != null) {
            stmt.bindString(10, epgUrl);
        }
 
        String encoder = entity.getEncoder();
        if (encoder != null) {
            stmt.bindString(11, encoder);
        }
 
        String encoderFlag = entity.getEncoderFlag();
        if (encoderFlag != null) {
            stmt.bindString(12, encoderFlag);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LiveChalObj entity) {
        // Mirrors the DatabaseStatement overload above for the raw Android statement, so any
        // change to columns or indices must be made in both.
        stmt.clearBindings();
 
        Long keyL = entity.getKeyL();
        if (keyL != null) {
            stmt.bindLong(1, keyL);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String colId = entity.getColId();
        if (colId != null) {
            stmt.bindString(3, colId);
        }
 
        String colName = entity.getColName();
        if (colName != null) {
            stmt.bindString(4, colName);
        }
        stmt.bindLong(5, entity.getListPos());
        stmt.bindLong(6, entity.getUiPos());
 
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(7, src);
        }
 
        String vodId = entity.getVodId();
        if (vodId != null) {
            stmt.bindString(8, vodId);
        }
        stmt.bindLong(9, entity.getIsFav() ? 1L: 0L);
 
        String epgUrl = entity.getEpgUrl();
        if (epgUrl != null) {
            stmt.bindString(10, epgUrl);
        }
 
        String encoder = entity.getEncoder();
        if (encoder != null) {
            stmt.bindString(11, encoder);
        }
 
        String encoderFlag = entity.getEncoderFlag();
        if (encoderFlag != null) {
            stmt.bindString(12, encoderFlag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveChalObj readEntity(Cursor cursor, int offset) {
        // Each nullable text column maps NULL to null, and the three primitive columns are read
        // directly. IS_FAV counts any nonzero value as true, so a stored 1 gives true and 0 gives
        // false.
        LiveChalObj entity = new LiveChalObj( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyL
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // colName
            cursor.getInt(offset + 4), // listPos
            cursor.getInt(offset + 5), // uiPos
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // src
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vodId
            cursor.getShort(offset + 8) != 0, // isFav
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // epgUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // encoder
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // encoderFlag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveChalObj entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor
        // form, including the nonzero test for IS_FAV.
        entity.setKeyL(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setListPos(cursor.getInt(offset + 4));
        entity.setUiPos(cursor.getInt(offset + 5));
        entity.setSrc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVodId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsFav(cursor.getShort(offset + 8) != 0);
        entity.setEpgUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEncoder(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEncoderFlag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    public final Long updateKeyAfterInsert(LiveChalObj entity, long rowId) {
        // The row id goes into keyL because that field backs the KEY_L primary key, so the entity
        // and its row share one key after the insert.
        entity.setKeyL(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveChalObj entity) {
        if(entity != null) {
            return entity.getKeyL();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveChalObj entity) {
        // A null keyL means no primary key has been assigned yet, either by an insert through
        // updateKeyAfterInsert or by a readEntity call.
        return entity.getKeyL() != null;
    }

    /**
     * Returning true signals that entities have setters, so existing instances can be filled in
     * place through the three-argument readEntity.
     */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }

}
