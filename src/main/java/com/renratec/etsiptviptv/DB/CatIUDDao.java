/*
 * Maps category records (CatIUD) to the CAT_IUD SQLite table through greenDAO's AbstractDao, keyed
 * by the category name string. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's five fields into statement slots 1 to 5, and readEntity and readKey
 * read them back from cursor columns at offset plus 0 to 4. The column order in createTable, the
 * Properties ordinals, the bind slots and the cursor offsets must all agree, so a new column has
 * to be added at the same position everywhere.
 */
package com.renratec.etsiptviptv.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CAT_IUD".
*/
public class CatIUDDao extends AbstractDao<CatIUD, String> {

    /**
     * Table name; it must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CAT_IUD";

    /**
     * Properties of entity CatIUD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: the category name is the key, so two categories
         * with the same name map to one row.
         */
        public final static Property CategoryName = new Property(0, String.class, "categoryName", true, "CATEGORY_NAME");
        public final static Property CategoryId = new Property(1, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
        public final static Property IsFavorite = new Property(3, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(4, Boolean.class, "isLock", false, "IS_LOCK");
    }


    public CatIUDDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CatIUDDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table is a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAT_IUD\" (" + //
                "\"CATEGORY_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: categoryName
                "\"CATEGORY_ID\" INTEGER," + // 1: categoryId
                "\"PARENT_ID\" INTEGER," + // 2: parentId
                "\"IS_FAVORITE\" INTEGER," + // 3: isFavorite
                "\"IS_LOCK\" INTEGER);"); // 4: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAT_IUD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CatIUD entity) {
        // Clearing first means a null field leaves its slot unbound, which SQLite treats as NULL.
        // Without it, a reused statement would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(1, categoryName);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // Booleans are stored as INTEGER: true binds 1, false binds 0, and null binds nothing,
            // so the column becomes NULL.
            stmt.bindLong(4, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(5, isLock ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CatIUD entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper;
        // the two overloads must be changed together.
        stmt.clearBindings();
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(1, categoryName);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(4, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(5, isLock ? 1L: 0L);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(CatIUD entity, long rowId) {
        // The key is the name, not the SQLite row id, so rowId is ignored and the entity's own
        // name is returned unchanged.
        return entity.getCategoryName();
    }
    
    @Override
    public String getKey(CatIUD entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getCategoryName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatIUD entity) {
        // A null name means no key. Unlike getKey, this dereferences entity directly, so the
        // entity must be non-null.
        return entity.getCategoryName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public CatIUD readEntity(Cursor cursor, int offset) {
        // Offset is the cursor index of this table's first column, which lets the same code read
        // rows from a query that selects other columns first. A NULL column becomes null, not 0 or
        // false; a stored 1 reads as true, and so does any other nonzero value.
        CatIUD entity = new CatIUD( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // categoryName
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isFavorite
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isLock
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CatIUD entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructing
        // overload, NULL to null included.
        entity.setCategoryName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsFavorite(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsLock(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
}
