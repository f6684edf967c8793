/*
 * Maps ChanSUB objects to rows of the CHAN_SUB SQLite table through greenDAO's AbstractDao, keyed
 * by the channel title string. Four places use the same column index from 0 to 7: the Properties
 * ordinals, the CREATE TABLE statement, the 1-based bind positions in both bindValues overloads
 * and the cursor offsets in readEntity. Adding or moving a column therefore means changing all
 * four together. createTable must run before any insert or query; AbstractDao then calls
 * bindValues on writes and readKey or readEntity on reads. Boolean fields are stored as INTEGER 1
 * or 0, and a null field becomes SQL NULL.
 */
package com.renratec.etsiptviptv.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CHAN_SUB".
 */
public class ChanSUBDao extends AbstractDao<ChanSUB, String> {

    /**
     * Table name string; it must match the quoted name that createTable and dropTable repeat
     * literally.
     */
    public static final String TABLENAME = "CHAN_SUB";

    /**
     * Properties of entity ChanSUB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, so the title alone identifies a
         * row and two entities with the same title map to the same row.
         */
        public final static Property ChannelTitle = new Property(0, String.class, "channelTitle", true, "CHANNEL_TITLE");
        public final static Property ChannelId = new Property(1, Integer.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelUrl = new Property(2, String.class, "channelUrl", false, "CHANNEL_URL");
        public final static Property ChannelThumbnail = new Property(3, String.class, "channelThumbnail", false, "CHANNEL_THUMBNAIL");
        /**
         * Stored as a 64-bit Long, unlike the Integer channelId and openTimes, so reads use
         * getLong for it.
         */
        public final static Property CatId = new Property(4, Long.class, "catId", false, "CAT_ID");
        public final static Property IsFavorite = new Property(5, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(6, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property OpenTimes = new Property(7, Integer.class, "openTimes", false, "OPEN_TIMES");
    }


    public ChanSUBDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ChanSUBDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CHAN_SUB" (...),
        // so calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAN_SUB\" (" +
                "\"CHANNEL_TITLE\" TEXT PRIMARY KEY NOT NULL ," + // 0: channelTitle
                "\"CHANNEL_ID\" INTEGER," + // 1: channelId
                "\"CHANNEL_URL\" TEXT," + // 2: channelUrl
                "\"CHANNEL_THUMBNAIL\" TEXT," + // 3: channelThumbnail
                "\"CAT_ID\" INTEGER," + // 4: catId
                "\"IS_FAVORITE\" INTEGER," + // 5: isFavorite
                "\"IS_LOCK\" INTEGER," + // 6: isLock
                "\"OPEN_TIMES\" INTEGER);"); // 7: openTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAN_SUB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChanSUB entity) {
        // The compiled statement is reused across entities, so earlier bindings are cleared first;
        // a null field is then skipped and its slot stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            // Bind positions are 1-based, one more than the Properties ordinal: channelTitle,
            // ordinal 0, goes to slot 1.
            stmt.bindString(1, channelTitle);
        }
 
        Integer channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(2, channelId);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(3, channelUrl);
        }
 
        String channelThumbnail = entity.getChannelThumbnail();
        if (channelThumbnail != null) {
            stmt.bindString(4, channelThumbnail);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(5, catId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // true is written as 1 and false as 0; null is left unbound and stored as NULL.
            stmt.bindLong(6, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(7, isLock ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            stmt.bindLong(8, openTimes);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload but through greenDAO's DatabaseStatement
     * wrapper; the two must stay in step or rows written through each path will differ.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChanSUB entity) {
        stmt.clearBindings();
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(1, channelTitle);
        }
 
        Integer channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(2, channelId);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(3, channelUrl);
        }
 
        String channelThumbnail = entity.getChannelThumbnail();
        if (channelThumbnail != null) {
            stmt.bindString(4, channelThumbnail);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(5, catId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(6, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(7, isLock ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            stmt.bindLong(8, openTimes);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, the first column of this entity's block in the row,
        // without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChanSUB readEntity(Cursor cursor, int offset) {
        // Column offset + i holds the property with ordinal i, so offset lets the same code read
        // this entity from a row where its columns do not start at 0.
        ChanSUB entity = new ChanSUB(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // channelTitle
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelThumbnail
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // catId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isFavorite
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isLock
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // openTimes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChanSUB entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, setting fields to null
        // where columns are NULL.
        entity.setChannelTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setChannelUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCatId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsFavorite(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsLock(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setOpenTimes(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ChanSUB entity, long rowId) {
        // The key is the title already in the entity, so the SQLite rowId is ignored and the
        // entity's key does not change on insert.
        return entity.getChannelTitle();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ChanSUB entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getChannelTitle();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ChanSUB entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getChannelTitle() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that ChanSUB instances can be changed in place, matching the
        // readEntity overload that fills an existing instance through its setters.
        return true;
    }
    
}
