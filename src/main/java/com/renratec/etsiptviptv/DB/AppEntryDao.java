/*
 * Maps AppEntry objects to APP_ENTRY rows for greenDAO: createTable and dropTable manage the
 * schema, bindValues writes an entity into statement parameters for insert and update, and
 * readEntity and readKey rebuild entities and keys from a cursor. A column's position is shared by
 * its Properties ordinal, its place in CREATE TABLE, its 1-based bind index and its 0-based cursor
 * offset, so all four must change together. A null id lets SQLite choose the row id on insert, and
 * updateKeyAfterInsert copies it back into the entity.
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
 * DAO for table "APP_ENTRY": pinned apps, keyed by id.
 */
public class AppEntryDao extends AbstractDao<AppEntry, Long> {

    public static final String TABLENAME = "APP_ENTRY";

    /**
     * Properties of entity AppEntry; the ordinals are the column order of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppPackage = new Property(1, String.class, "appPackage", false, "APP_PACKAGE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(3, Long.class, "type", false, "TYPE");
    }

    public AppEntryDao(DaoConfig config) {
        super(config);
    }

    public AppEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call harmless when the table is already there; without it a
        // second call fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so a NULL bound for _id gets the next
        // free id.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_PACKAGE\" TEXT," + // 1: appPackage
                "\"TITLE\" TEXT," + // 2: title
                "\"TYPE\" INTEGER);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_ENTRY\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppEntry entity) {
        // Clearing first leaves every null field skipped below as NULL instead of a value bound
        // earlier on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(2, appPackage);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
    }

    /**
     * Same binding for greenDAO's Database wrapper; both bindValues methods must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppEntry entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(2, appPackage);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(AppEntry entity, long rowId) {
        // rowId equals the new _id, since _id is the row id; storing it gives the entity a key for
        // later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppEntry entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AppEntry entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public AppEntry readEntity(Cursor cursor, int offset) {
        // Columns start at offset, which is nonzero when this entity's columns follow others in a
        // query; a NULL column gives a null field, e.g. a NULL TYPE reads as type null, not 0.
        return new AppEntry(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, AppEntry entity, int offset) {
        // Refills an existing object with the same mapping, overwriting each field, with null for
        // NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppPackage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
