/*
 * Maps VodChan objects to rows of the SQLite table VOD_CHAN through greenDAO, with channelTitle as
 * the String primary key. Properties, createTable, both bindValues overloads and both readEntity
 * methods use one column order, 0 to 10, so a column that is added or moved must change in each of
 * them together. Writes go through bindValues, which binds non-null fields and leaves the rest as
 * SQL NULL. Reads go through readKey and readEntity, which turn NULL back into Java null, while
 * Boolean flags are stored as INTEGER 1 or 0.
 */
package com.renratec.etsiptviptv.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class VodChanDao extends AbstractDao<VodChan, String> {

    public static final String TABLENAME = "VOD_CHAN";

    /**
     * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
     * column name. The ordinal must match the column's position in createTable and the cursor
     * offset used when reading. Only ChannelTitle is marked as the key, matching the PRIMARY KEY
     * in the schema.
     */
    public static class Properties {
        public final static Property ChannelTitle = new Property(0, String.class, "channelTitle", true, "CHANNEL_TITLE");
        public final static Property ChannelType = new Property(1, String.class, "channelType", false, "CHANNEL_TYPE");
        public final static Property ChannelId = new Property(2, Integer.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelUrl = new Property(3, String.class, "channelUrl", false, "CHANNEL_URL");
        public final static Property ChannelThumbnails = new Property(4, String.class, "channelThumbnails", false, "CHANNEL_THUMBNAILS");
        public final static Property CatId = new Property(5, Long.class, "catId", false, "CAT_ID");
        public final static Property Series = new Property(6, String.class, "series", false, "SERIES");
        public final static Property Sets = new Property(7, String.class, "sets", false, "SETS");
        public final static Property IsFavorite = new Property(8, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(9, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property Adult = new Property(10, Boolean.class, "adult", false, "ADULT");
    }


    /**
     * Both constructors hand the configuration to greenDAO's AbstractDao; the second also passes
     * the DaoSession this DAO belongs to.
     */
    public VodChanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public VodChanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space in the prefix keeps it apart from the quoted table name; passing true
        // makes a call harmless when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHANNEL_TITLE is TEXT PRIMARY KEY NOT NULL, so an entity whose title is null cannot be
        // inserted. Two entities with the same title map to one key, even though VodChan.equals
        // would tell them apart by series or sets.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHAN\" (" +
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
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChan entity) {
        // The statement can be reused across entities, so clearing first makes a field skipped
        // below for being null bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            // Bind positions are 1-based, so column ordinal n binds at n plus 1; title is ordinal
            // 0 and binds at 1, adult is ordinal 10 and binds at 11.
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

        // Booleans bind as 1 for true and 0 for false, matching the INTEGER columns that
        // readEntity reads back with getShort != 0.
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(9, isFavorite ? 1L : 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(10, isLock ? 1L : 0L);
        }

        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(11, adult ? 1L : 0L);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload, written against greenDAO's DatabaseStatement
     * wrapper; the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChan entity) {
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
            stmt.bindLong(9, isFavorite ? 1L : 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(10, isLock ? 1L : 0L);
        }

        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(11, adult ? 1L : 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row slice that starts at offset; with offset 5 the title is
        // read from cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VodChan readEntity(Cursor cursor, int offset) {
        // Builds the entity through the eleven-argument constructor, whose parameter order matches
        // columns offset+0 to offset+10. A non-zero flag column becomes true, zero becomes false
        // and NULL stays null; for example IS_LOCK holding 1 gives isLock true.
        VodChan entity = new VodChan(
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
    public void readEntity(Cursor cursor, VodChan entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the other
        // readEntity. Every field is overwritten, with null wherever the column is NULL.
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
    protected final String updateKeyAfterInsert(VodChan entity, long rowId) {
        return entity.getChannelTitle();
    }

    @Override
    public String getKey(VodChan entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getChannelTitle();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodChan entity) {
        // Unlike getKey this reads the title without a null check on the entity; an entity with a
        // null title counts as having no key.
        return entity.getChannelTitle() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
