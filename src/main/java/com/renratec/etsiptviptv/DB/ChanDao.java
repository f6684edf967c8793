/*
 * Maps Chan objects to the CHAN SQLite table through greenDAO's AbstractDao, keyed by the channel
 * title string. createTable and dropTable manage the schema. The two bindValues overloads write
 * nine fields into statement slots 1 to 9, and readEntity and readKey read them back from cursor
 * columns at offset plus 0 to 8 in the same order. The Properties ordinals, createTable's column
 * list, the bind slots, the cursor offsets and the nine-argument Chan constructor's parameter
 * order must all stay aligned.
 */
package com.renratec.etsiptviptv.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CHAN".
*/
public class ChanDao extends AbstractDao<Chan, String> {

    /**
     * Table name; it must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAN";

    /**
     * Properties of entity Chan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marked as primary key: the title identifies a row, so two channels with the
         * same title collide on one row, matching Chan.equals.
         */
        public final static Property ChannelTitle = new Property(0, String.class, "channelTitle", true, "CHANNEL_TITLE");
        public final static Property ChannelId = new Property(1, Integer.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelUrl = new Property(2, String.class, "channelUrl", false, "CHANNEL_URL");
        public final static Property ChannelThumbnail = new Property(3, String.class, "channelThumbnail", false, "CHANNEL_THUMBNAIL");
        public final static Property CatId = new Property(4, Long.class, "catId", false, "CAT_ID");
        public final static Property IsFavorite = new Property(5, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(6, Boolean.class, "isLock", false, "IS_LOCK");
        /**
         * Ordinal 7, stored as INTEGER 1 or 0 like the other two Boolean columns.
         */
        public final static Property Adult = new Property(7, Boolean.class, "adult", false, "ADULT");
        public final static Property OpenTimes = new Property(8, Integer.class, "openTimes", false, "OPEN_TIMES");
    }


    public ChanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ChanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when asked, so repeated creation does not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except the title is nullable, so boxed Java fields that are null are stored
        // as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAN\" (" + //
                "\"CHANNEL_TITLE\" TEXT PRIMARY KEY NOT NULL ," + // 0: channelTitle
                "\"CHANNEL_ID\" INTEGER," + // 1: channelId
                "\"CHANNEL_URL\" TEXT," + // 2: channelUrl
                "\"CHANNEL_THUMBNAIL\" TEXT," + // 3: channelThumbnail
                "\"CAT_ID\" INTEGER," + // 4: catId
                "\"IS_FAVORITE\" INTEGER," + // 5: isFavorite
                "\"IS_LOCK\" INTEGER," + // 6: isLock
                "\"ADULT\" INTEGER," + // 7: adult
                "\"OPEN_TIMES\" INTEGER);"); // 8: openTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chan entity) {
        // Resetting the bindings makes a field that is null on this entity end up NULL, instead of
        // reusing a value bound for an earlier entity.
        stmt.clearBindings();
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(1, channelTitle);
        }
 
        Integer channelId = entity.getChannelId();
        if (channelId != null) {
            // The Integer id widens to long for binding. It is read back with getInt, so the value
            // stays within int range.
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
            // true binds 1 and false binds 0; a null flag is skipped and stored as NULL.
            stmt.bindLong(6, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(7, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(8, adult ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            // The open counter is bound as a long and read back with getInt.
            stmt.bindLong(9, openTimes);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chan entity) {
        // Mirrors the SQLiteStatement overload slot for slot; keep both in step when columns
        // change.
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
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(8, adult ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            stmt.bindLong(9, openTimes);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(Chan entity, long rowId) {
        // The key is the title rather than the SQLite row id, so rowId is not used.
        return entity.getChannelTitle();
    }
    
    @Override
    public String getKey(Chan entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getChannelTitle();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chan entity) {
        // A channel without a title counts as having no key. The entity itself must be non-null
        // here.
        return entity.getChannelTitle() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Chan readEntity(Cursor cursor, int offset) {
        // Offset is the cursor index of this table's first column, so rows can be read from
        // queries that place other columns first. NULL columns give null. Boolean columns are read
        // with getShort, so 1 becomes true, 0 becomes false, and any other nonzero value becomes
        // true.
        Chan entity = new Chan( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // channelTitle
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelThumbnail
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // catId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isFavorite
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isLock
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // adult
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // openTimes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Chan entity, int offset) {
        // Overwrites every field of an existing Chan with the same mapping as the constructing
        // overload. NULL columns therefore set fields to null rather than back to the class
        // defaults.
        entity.setChannelTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setChannelUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCatId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsFavorite(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsLock(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAdult(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setOpenTimes(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the title column; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
}
