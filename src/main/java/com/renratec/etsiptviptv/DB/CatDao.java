/*
 * Maps Cat objects to CAT rows for greenDAO, keyed by the category name instead of a number. The
 * bindValues methods write the six fields into parameters 1 to 6 and the readEntity methods read
 * them from cursor columns offset to offset + 5, both in Properties ordinal order, which is also
 * the CREATE TABLE order. Booleans are stored as INTEGER 1 or 0 and read back as true when
 * nonzero, and a null field of any type is stored as NULL and read back as null.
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
 * DAO for table "CAT": categories, keyed by name.
 */
public class CatDao extends AbstractDao<Cat, String> {

    public static final String TABLENAME = "CAT";

    /**
     * Properties of entity Cat; the ordinals are the column order of the table.
     */
    public static class Properties {
        /**
         * CategoryName is the only property flagged as primary key, which is why the DAO's key
         * type is String.
         */
        public final static Property CategoryName = new Property(0, String.class, "categoryName", true, "CATEGORY_NAME");
        public final static Property Cover = new Property(1, String.class, "cover", false, "COVER");
        public final static Property CategoryId = new Property(2, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property ParentId = new Property(3, Long.class, "parentId", false, "PARENT_ID");
        public final static Property IsFavorite = new Property(4, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(5, Boolean.class, "isLock", false, "IS_LOCK");
    }

    public CatDao(DaoConfig config) {
        super(config);
    }

    public CatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CATEGORY_NAME is TEXT PRIMARY KEY NOT NULL, so a Cat without a name cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"CAT\" (" + //
                "\"CATEGORY_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: categoryName
                "\"COVER\" TEXT," + // 1: cover
                "\"CATEGORY_ID\" INTEGER," + // 2: categoryId
                "\"PARENT_ID\" INTEGER," + // 3: parentId
                "\"IS_FAVORITE\" INTEGER," + // 4: isFavorite
                "\"IS_LOCK\" INTEGER);"); // 5: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAT\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cat entity) {
        // Clearing first turns each null field skipped below into NULL rather than a value left
        // from a previous bind.
        stmt.clearBindings();

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            // If the name is null, parameter 1 stays NULL and the NOT NULL key rejects the row.
            stmt.bindString(1, categoryName);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(4, parentId);
        }

        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // true binds 1 and false 0; e.g. a favorite category stores IS_FAVORITE = 1.
            stmt.bindLong(5, isFavorite ? 1L: 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(6, isLock ? 1L: 0L);
        }
    }

    /**
     * Identical binding for greenDAO's Database wrapper; keep it in step with the SQLiteStatement
     * variant.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Cat entity) {
        stmt.clearBindings();

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(1, categoryName);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(4, parentId);
        }

        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(5, isFavorite ? 1L: 0L);
        }

        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(6, isLock ? 1L: 0L);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(Cat entity, long rowId) {
        // rowId is ignored because the key is the name the entity already carries; SQLite's row id
        // is not a column of CAT.
        return entity.getCategoryName();
    }

    @Override
    public String getKey(Cat entity) {
        return entity != null ? entity.getCategoryName() : null;
    }

    @Override
    public boolean hasKey(Cat entity) {
        // A Cat from the no-argument constructor has no key until categoryName is set.
        return entity.getCategoryName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Cat readEntity(Cursor cursor, int offset) {
        // getShort(...) != 0 turns a stored 1 into true and 0 into false; e.g. IS_LOCK 1 gives
        // isLock true, while NULL gives null, not the false a new Cat starts with.
        return new Cat(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0,
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, Cat entity, int offset) {
        // Same mapping, refilling an existing Cat; every field is overwritten, with null for NULL
        // columns.
        entity.setCategoryName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCover(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setParentId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsFavorite(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsLock(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the name string at offset + 0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
}
