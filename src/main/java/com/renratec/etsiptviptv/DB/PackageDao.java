/*
 * Maps Package objects to PACKAGE rows for greenDAO, keyed by a numeric id. The bindValues methods
 * write seven fields into statement parameters 1 to 7, the readEntity methods read them from
 * cursor columns offset to offset + 6, and createTable declares the columns in the same order as
 * the Properties ordinals, so any new or moved column must change in all of them. Booleans go in
 * as 1 or 0 and come back as true when nonzero; a null field goes in as NULL and comes back as
 * null. An entity inserted without an id receives the row id SQLite picks, through
 * updateKeyAfterInsert.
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
 * DAO for table "PACKAGE": bouquets, keyed by id.
 */
public class PackageDao extends AbstractDao<Package, Long> {

    public static final String TABLENAME = "PACKAGE";

    /**
     * Properties of entity Package; the ordinals are the column order of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IsFavorite = new Property(4, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(5, Boolean.class, "isLock", false, "IS_LOCK");
        /**
         * ParentId is the last ordinal, 6, after the two flags; its bind index is 7.
         */
        public final static Property ParentId = new Property(6, Long.class, "parentId", false, "PARENT_ID");
    }

    public PackageDao(DaoConfig config) {
        super(config);
    }

    public PackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already holds the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's row id: binding NULL there makes SQLite assign the
        // next id.
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LOGO\" TEXT," + // 2: logo
                "\"TYPE\" TEXT," + // 3: type
                "\"IS_FAVORITE\" INTEGER," + // 4: isFavorite
                "\"IS_LOCK\" INTEGER," + // 5: isLock
                "\"PARENT_ID\" INTEGER);"); // 6: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Package entity) {
        // Reset to NULL first, so any null field skipped below is stored as NULL rather than a
        // value left on the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // Booleans bind as 1 or 0; e.g. isLock false stores IS_LOCK = 0.
            stmt.bindLong(5, isFavorite ? 1L: 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(6, isLock ? 1L: 0L);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(7, parentId);
        }
    }

    /**
     * Same binding for greenDAO's Database wrapper; keep both methods in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Package entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(5, isFavorite ? 1L: 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(6, isLock ? 1L: 0L);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(7, parentId);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(Package entity, long rowId) {
        // rowId is the new _id, so an entity inserted with a null id now carries its key for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Package entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Package entity) {
        // A null id means no key yet, as for a Package from the no-argument constructor.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Package readEntity(Cursor cursor, int offset) {
        // Columns begin at offset, nonzero when this entity's columns follow others in a query;
        // e.g. with offset 3, NAME is read from cursor column 4, and a NULL IS_FAVORITE gives
        // isFavorite null.
        return new Package(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0,
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0,
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Package entity, int offset) {
        // Refills an existing Package with the same mapping, overwriting every field, with null
        // for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsFavorite(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsLock(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setParentId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the long at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
