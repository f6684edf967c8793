/*
 * Maps VodChannel objects to the VOD_CHANNEL table with the same greenDAO pattern as
 * PackageFilmDao, but across nine columns and with a String key. The key is the ch text column,
 * supplied by the caller, so nothing is generated on insert and updateKeyAfterInsert ignores the
 * SQLite row id. Bind indexes 1..9, cursor offsets offset+0..offset+8 and the CREATE TABLE column
 * order all follow the Properties ordinals and must change together.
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
 * DAO for table "VOD_CHANNEL": the films of the 001/004 packages, keyed by their address.
 */
public class VodChannelDao extends AbstractDao<VodChannel, String> {

    public static final String TABLENAME = "VOD_CHANNEL";

    /**
     * Properties of entity VodChannel; the ordinals are the column order of the table.
     */
    public static class Properties {
        /**
         * Ch is the primary key and a String, which is why the DAO's key type parameter is String
         * rather than Long.
         */
        public final static Property Ch = new Property(0, String.class, "ch", true, "CH");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Actors = new Property(3, String.class, "actors", false, "ACTORS");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Logo = new Property(5, String.class, "logo", false, "LOGO");
        public final static Property IsFavorite = new Property(6, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(7, Boolean.class, "isLock", false, "IS_LOCK");
        /**
         * PackId is stored as a plain INTEGER; no foreign key constraint is declared for it.
         */
        public final static Property PackId = new Property(8, Long.class, "packId", false, "PACK_ID");
    }

    public VodChannelDao(DaoConfig config) {
        super(config);
    }

    public VodChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CH is TEXT PRIMARY KEY NOT NULL and is not a rowid alias, so every insert must supply
        // ch, and a plain insert of an existing ch violates the key.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHANNEL\" (" + //
                "\"CH\" TEXT PRIMARY KEY NOT NULL ," + // 0: ch
                "\"NAME\" TEXT," + // 1: name
                "\"DESC\" TEXT," + // 2: desc
                "\"ACTORS\" TEXT," + // 3: actors
                "\"DATE\" TEXT," + // 4: date
                "\"LOGO\" TEXT," + // 5: logo
                "\"IS_FAVORITE\" INTEGER," + // 6: isFavorite
                "\"IS_LOCK\" INTEGER," + // 7: isLock
                "\"PACK_ID\" INTEGER);"); // 8: packId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHANNEL\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChannel entity) {
        // Clearing first makes each null field bind as NULL instead of keeping the previous
        // entity's value on this reused statement.
        stmt.clearBindings();

        String ch = entity.getCh();
        if (ch != null) {
            // A null ch leaves index 1 as NULL, which the NOT NULL key rejects when the statement
            // runs.
            stmt.bindString(1, ch);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }

        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(4, actors);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(6, logo);
        }

        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // Flags are stored as 1 for true and 0 for false; readEntity maps any non-zero value
            // back to true.
            stmt.bindLong(7, isFavorite ? 1L: 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(8, isLock ? 1L: 0L);
        }

        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(9, packId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChannel entity) {
        // Same bindings as the SQLiteStatement overload, through greenDAO's Database wrapper; keep
        // both in step.
        stmt.clearBindings();

        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(1, ch);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }

        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(4, actors);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(6, logo);
        }

        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(7, isFavorite ? 1L: 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(8, isLock ? 1L: 0L);
        }

        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(9, packId);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(VodChannel entity, long rowId) {
        // The key is the ch the caller supplied, so rowId is ignored and the entity is left
        // unchanged. For example, rowId 7 for an entity with ch "a" returns "a".
        return entity.getCh();
    }

    @Override
    public String getKey(VodChannel entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getCh() : null;
    }

    @Override
    public boolean hasKey(VodChannel entity) {
        // Expects a non-null entity; a null ch means there is no key.
        return entity.getCh() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refill a loaded VodChannel in place through the second readEntity
        // overload.
        return true;
    }

    @Override
    public VodChannel readEntity(Cursor cursor, int offset) {
        // Builds the entity from nine columns starting at offset. The flags are read as shorts:
        // stored 1 gives true, 0 gives false and NULL gives null.
        return new VodChannel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0,
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0,
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8)
        );
    }

    @Override
    public void readEntity(Cursor cursor, VodChannel entity, int offset) {
        // Overwrites every field of the given object in column order, so NULL columns reset fields
        // to null.
        entity.setCh(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActors(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsFavorite(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsLock(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPackId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String to match the TEXT column CH.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
}
