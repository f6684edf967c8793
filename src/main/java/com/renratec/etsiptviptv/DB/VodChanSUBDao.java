/*
 * Stores the same VodChanIUD entity type as VodChanIUDDao, but in a table of its own,
 * VOD_CHAN_SUB, with an identical eleven-column layout keyed by channel title. Because both DAOs
 * share the entity class and the column order, one VodChanIUD instance can be written to either
 * table, and rows read from either come back as VodChanIUD. Properties, createTable, both
 * bindValues overloads and the two readEntity methods all use the order title 0 through adult 10.
 * Any schema change therefore has to be made here and in the other DAO alike.
 */
package com.renratec.etsiptviptv.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The generic entity is VodChanIUD rather than a class of its own, so the two tables differ only
 * in name; the key is the text CHANNEL_TITLE.
 */
public class VodChanSUBDao extends AbstractDao<VodChanIUD, String> {

    /**
     * This constant and the literals in createTable and dropTable are what separate this DAO's
     * storage from VodChanIUDDao's.
     */
    public static final String TABLENAME = "VOD_CHAN_SUB";

    /**
     * Properties of entity VodChanIUD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals double as cursor offsets in readEntity and, plus one, as bind slots; only
         * ChannelTitle carries the primary-key flag.
         */
        public final static Property ChannelTitle = new Property(0, String.class, "channelTitle", true, "CHANNEL_TITLE");
        public final static Property ChannelType = new Property(1, String.class, "channelType", false, "CHANNEL_TYPE");
        public final static Property ChannelId = new Property(2, Integer.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelUrl = new Property(3, String.class, "channelUrl", false, "CHANNEL_URL");
        public final static Property ChannelThumbnails = new Property(4, String.class, "channelThumbnails", false, "CHANNEL_THUMBNAILS");
        public final static Property CatId = new Property(5, Long.class, "catId", false, "CAT_ID");
        public final static Property Series = new Property(6, String.class, "series", false, "SERIES");
        public final static Property Sets = new Property(7, String.class, "sets", false, "SETS");
        /**
         * The three Boolean properties are kept in INTEGER columns as 1, 0 or NULL.
         */
        public final static Property IsFavorite = new Property(8, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(9, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property Adult = new Property(10, Boolean.class, "adult", false, "ADULT");
    }


    public VodChanSUBDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession on to AbstractDao together with the config.
     */
    public VodChanSUBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, creation becomes idempotent, so calling it on a database that
        // already has VOD_CHAN_SUB raises no error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Strings map to TEXT, while channelId, catId and the three flags map to INTEGER; only
        // CHANNEL_TITLE is NOT NULL, and as primary key it forbids duplicate titles.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHAN_SUB\" (" +
                "\"CHANNEL_TITLE\" TEXT PRIMARY KEY NOT NULL ," + // 0: channelTitle
                "\"CHANNEL_TYPE\" TEXT," + // 1: channelType
                "\"CHANNEL_ID\" INTEGER," + // 2: channelId
                "\"CHANNEL_URL\" TEXT," + // 3: channelUrl
                "\"CHANNEL_THUMBNAILS\" TEXT," + // 4: channelThumbnails
                "\"CAT_ID\" INTEGER," + // 5: catId
                "\"SERIES\" TEXT," + // 6: series
                "\"SETS\" TEXT," + // 7: sets
                "\"IS_FAVORITE\" INTEGER," + // 8: isFavorite
                "\"IS_LOCK\" INTEGER," + // 9: isLock
                "\"ADULT\" INTEGER);"); // 10: adult
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Discards all rows of VOD_CHAN_SUB and leaves VOD_CHAN_IUD untouched.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHAN_SUB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChanIUD entity) {
        // Resetting all eleven slots first ensures a null field is stored as NULL rather than
        // whatever an earlier use of this reused statement bound there.
        stmt.clearBindings();

        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            // Skipped when the title is null, which leaves slot 1 NULL and makes an insert fail on
            // the NOT NULL key.
            stmt.bindString(1, channelTitle);
        }

        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(2, channelType);
        }

        Integer channelId = entity.getChannelId();
        if (channelId != null) {
            // Both channelId (Integer) and catId (Long) go through bindLong into INTEGER columns.
            stmt.bindLong(3, channelId);
        }

        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(4, channelUrl);
        }

        String channelThumbnails = entity.getChannelThumbnails();
        if (channelThumbnails != null) {
            stmt.bindString(5, channelThumbnails);
        }

        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(6, catId);
        }

        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(7, series);
        }

        String sets = entity.getSets();
        if (sets != null) {
            stmt.bindString(8, sets);
        }

        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // Flags are written as 1 for true and 0 for false, and are left NULL when the field is
            // null.
            stmt.bindLong(9, isFavorite ? 1L: 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(10, isLock ? 1L: 0L);
        }

        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(11, adult ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChanIUD entity) {
        stmt.clearBindings();

        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(1, channelTitle);
        }

        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(2, channelType);
        }

        Integer channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(3, channelId);
        }

        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(4, channelUrl);
        }

        String channelThumbnails = entity.getChannelThumbnails();
        if (channelThumbnails != null) {
            stmt.bindString(5, channelThumbnails);
        }

        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(6, catId);
        }

        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(7, series);
        }

        String sets = entity.getSets();
        if (sets != null) {
            stmt.bindString(8, sets);
        }

        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(9, isFavorite ? 1L: 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(10, isLock ? 1L: 0L);
        }

        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(11, adult ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset shifts every column index, so the same code reads the key whether the entity
        // starts at column 0 or after other columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    @Override
    public VodChanIUD readEntity(Cursor cursor, int offset) {
        // Example: a row with title 'News', CHANNEL_TYPE NULL, CHANNEL_ID 5, IS_FAVORITE 1,
        // IS_LOCK 0 and ADULT NULL yields title 'News', channelType null, channelId 5, isFavorite
        // true, isLock false and adult null.
        VodChanIUD entity = new VodChanIUD(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // channelTitle
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelType
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // channelId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelThumbnails
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // catId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // series
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sets
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isFavorite
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isLock
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // adult
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VodChanIUD entity, int offset) {
        // Reuses an existing instance, setting every field, the key included, from the cursor in
        // the same order as the constructing readEntity.
        entity.setChannelTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannelType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setChannelUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelThumbnails(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCatId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSeries(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSets(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsFavorite(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsLock(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAdult(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(VodChanIUD entity, long rowId) {
        // Returns the unchanged title because the primary key is text supplied by the entity, so
        // the SQLite rowId is not used as a key.
        return entity.getChannelTitle();
    }
    
    @Override
    public String getKey(VodChanIUD entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getChannelTitle();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao call updateKeyAfterInsert after an insert; that hook only echoes the
        // title.
        return true;
    }
    
    @Override
    public boolean hasKey(VodChanIUD entity) {
        // True only for a non-null title; entity itself must be non-null, since it is dereferenced
        // without a check.
        return entity.getChannelTitle() != null;
    }    
    
}
