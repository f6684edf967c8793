/*
 * Maps VodChanIUD objects to rows of the SQLite table VOD_CHAN_IUD through greenDAO's AbstractDao,
 * keyed by the channel title as a text primary key. Several places share one column order, title
 * at 0 through adult at 10: the Properties descriptors, the column list in createTable, the bind
 * slots in both bindValues overloads and the cursor offsets in both readEntity methods. A column
 * that is added or moved must therefore change in all of them together. Writes go from entity to
 * statement via bindValues, and reads go from cursor to entity via readEntity and readKey.
 * Booleans are stored as INTEGER 1 or 0, and SQL NULL stands for a null field.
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
 * The key type is String because the primary key is the CHANNEL_TITLE text column, not SQLite's
 * rowid.
 */
public class VodChanIUDDao extends AbstractDao<VodChanIUD, String> {

    /**
     * createTable and dropTable spell the table name as a quoted literal instead of using this
     * constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "VOD_CHAN_IUD";

    /**
     * Properties of entity VodChanIUD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property carries the primary-key flag; every ordinal here equals the cursor
         * offset used in readEntity and is one less than the bind slot used in bindValues.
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
         * These three Boolean properties live in INTEGER columns, holding 1, 0 or NULL.
         */
        public final static Property IsFavorite = new Property(8, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(9, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property Adult = new Property(10, Boolean.class, "adult", false, "ADULT");
    }


    public VodChanIUDDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession on to AbstractDao together with the config.
     */
    public VodChanIUDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "VOD_CHAN_IUD"
        // (...), so running it against a database that already has the table does nothing instead
        // of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHANNEL_TITLE is TEXT PRIMARY KEY NOT NULL, so two rows cannot share a title and a row
        // without a title is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHAN_IUD\" (" +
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
        // With ifExists false, dropping a missing table is an SQL error; with true it is a no-op.
        // Dropping discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHAN_IUD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChanIUD entity) {
        // Statements are reused, so without clearing, a field that is null now would keep the
        // previous entity's value in its slot; a cleared slot left unbound is written as SQL NULL.
        stmt.clearBindings();

        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            // A null title leaves slot 1 NULL, which the NOT NULL primary key rejects, so an
            // entity needs a title before it can be inserted.
            stmt.bindString(1, channelTitle);
        }

        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(2, channelType);
        }

        Integer channelId = entity.getChannelId();
        if (channelId != null) {
            // The Integer is widened to long for bindLong; catId below is already a Long and goes
            // in the same way.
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
            // True is stored as 1 and false as 0, and null leaves the slot NULL, so the column
            // keeps the three states that readEntity restores.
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
        // offset is where this entity's first column sits in the cursor, so with offset 3 the
        // title is read from column 3; a NULL title yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    @Override
    public VodChanIUD readEntity(Cursor cursor, int offset) {
        // Builds the entity through its constructor in column order, checking isNull before each
        // getter so SQL NULL becomes Java null; the flags are read with getShort and any nonzero
        // value counts as true, so IS_FAVORITE 1 gives true, 0 gives false and NULL gives null.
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
        // Refreshes an entity the caller already holds: every field, the title key included, is
        // overwritten from the same columns and offsets as the constructing readEntity above.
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
        // The key is the title the caller supplied, not SQLite's rowId, so rowId is ignored and
        // the key stays unchanged after an insert.
        return entity.getChannelTitle();
    }
    
    @Override
    public String getKey(VodChanIUD entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getChannelTitle();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao hand inserted entities to updateKeyAfterInsert, which here only
        // returns the existing title.
        return true;
    }
    
    @Override
    public boolean hasKey(VodChanIUD entity) {
        // An entity counts as keyed only when its title is set; unlike getKey, this reads entity
        // without a null check, so the argument must not be null.
        return entity.getChannelTitle() != null;
    }    
    
}
