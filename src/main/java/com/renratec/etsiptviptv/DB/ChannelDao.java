/*
 * Maps Channel objects to rows of the SQLite table CHANNEL through greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the bind indices (ordinal + 1) and the
 * cursor offsets (offset + ordinal) describe the same sixteen columns in the same order, so a
 * column added or moved must change in all four places together. The primary key is the NAME text
 * column, so readKey, getKey, hasKey and updateKeyAfterInsert all work with the channel name,
 * never with the SQLite row id. Boolean fields are stored as INTEGER 0 or 1 and turned back into
 * Boolean when read.
 */
package com.renratec.etsiptviptv.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "CHANNEL".
*/
public class ChannelDao extends AbstractDao<Channel, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHANNEL";

    /**
     * Properties of entity Channel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, used as cursor offset and, plus
         * one, as bind index; the fourth argument marks the primary key, and only Name sets it to
         * true.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Ch = new Property(1, String.class, "ch", false, "CH");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Current = new Property(3, String.class, "current", false, "CURRENT");
        public final static Property Start_current = new Property(4, String.class, "start_current", false, "START_CURRENT");
        public final static Property End_current = new Property(5, String.class, "end_current", false, "END_CURRENT");
        public final static Property Desc_current = new Property(6, String.class, "desc_current", false, "DESC_CURRENT");
        public final static Property Next = new Property(7, String.class, "next", false, "NEXT");
        public final static Property Start_next = new Property(8, String.class, "start_next", false, "START_NEXT");
        public final static Property End_next = new Property(9, String.class, "end_next", false, "END_NEXT");
        public final static Property Desc_next = new Property(10, String.class, "desc_next", false, "DESC_NEXT");
        /**
         * Nullable wrapper types let a NULL column come back as null instead of 0 or false.
         */
        public final static Property PackId = new Property(11, Long.class, "packId", false, "PACK_ID");
        /**
         * Booleans have no SQLite type and are stored as INTEGER 0/1 (see bindValues and
         * readEntity).
         */
        public final static Property IsFavorite = new Property(12, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(13, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property OpenTimes = new Property(14, Integer.class, "openTimes", false, "OPEN_TIMES");
        public final static Property LastTime = new Property(15, Long.class, "lastTime", false, "LAST_TIME");
    }


    /**
     * Builds the DAO without a session.
     */
    public ChannelDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * The form DaoSession uses, so the DAO is tied to the session that created it.
     */
    public ChannelDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists raises an SQL error;
        // DaoMaster.OpenHelper.onCreate passes false because it runs on an empty database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is TEXT PRIMARY KEY NOT NULL, while every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"CH\" TEXT," + // 1: ch
                "\"LOGO\" TEXT," + // 2: logo
                "\"CURRENT\" TEXT," + // 3: current
                "\"START_CURRENT\" TEXT," + // 4: start_current
                "\"END_CURRENT\" TEXT," + // 5: end_current
                "\"DESC_CURRENT\" TEXT," + // 6: desc_current
                "\"NEXT\" TEXT," + // 7: next
                "\"START_NEXT\" TEXT," + // 8: start_next
                "\"END_NEXT\" TEXT," + // 9: end_next
                "\"DESC_NEXT\" TEXT," + // 10: desc_next
                "\"PACK_ID\" INTEGER," + // 11: packId
                "\"IS_FAVORITE\" INTEGER," + // 12: isFavorite
                "\"IS_LOCK\" INTEGER," + // 13: isLock
                "\"OPEN_TIMES\" INTEGER," + // 14: openTimes
                "\"LAST_TIME\" INTEGER);"); // 15: lastTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // DevOpenHelper passes true, so dropping a table that was never created does not abort the
        // upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Channel entity) {
        // Null fields are skipped below rather than bound, so clearing first makes their
        // parameters NULL instead of leaving a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();
 
        // A null name leaves parameter 1 NULL, which the NOT NULL primary key rejects when the row
        // is inserted.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(2, ch);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String current = entity.getCurrent();
        if (current != null) {
            stmt.bindString(4, current);
        }
 
        String start_current = entity.getStart_current();
        if (start_current != null) {
            stmt.bindString(5, start_current);
        }
 
        String end_current = entity.getEnd_current();
        if (end_current != null) {
            stmt.bindString(6, end_current);
        }
 
        String desc_current = entity.getDesc_current();
        if (desc_current != null) {
            stmt.bindString(7, desc_current);
        }
 
        String next = entity.getNext();
        if (next != null) {
            stmt.bindString(8, next);
        }
 
        String start_next = entity.getStart_next();
        if (start_next != null) {
            stmt.bindString(9, start_next);
        }
 
        String end_next = entity.getEnd_next();
        if (end_next != null) {
            stmt.bindString(10, end_next);
        }
 
        String desc_next = entity.getDesc_next();
        if (desc_next != null) {
            stmt.bindString(11, desc_next);
        }
 
        // Bind index is ordinal + 1: packId has ordinal 11 and goes to parameter 12.
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(12, packId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // true binds 1 and false binds 0; null leaves the column NULL, which readEntity turns
            // back into null.
            stmt.bindLong(13, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(14, isLock ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            // The Integer is widened to long, since the statement has no int binder.
            stmt.bindLong(15, openTimes);
        }
 
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(16, lastTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Channel entity) {
        // Same mapping as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper;
        // the two overloads must stay identical or rows would differ by which path wrote them.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(2, ch);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String current = entity.getCurrent();
        if (current != null) {
            stmt.bindString(4, current);
        }
 
        String start_current = entity.getStart_current();
        if (start_current != null) {
            stmt.bindString(5, start_current);
        }
 
        String end_current = entity.getEnd_current();
        if (end_current != null) {
            stmt.bindString(6, end_current);
        }
 
        String desc_current = entity.getDesc_current();
        if (desc_current != null) {
            stmt.bindString(7, desc_current);
        }
 
        String next = entity.getNext();
        if (next != null) {
            stmt.bindString(8, next);
        }
 
        String start_next = entity.getStart_next();
        if (start_next != null) {
            stmt.bindString(9, start_next);
        }
 
        String end_next = entity.getEnd_next();
        if (end_next != null) {
            stmt.bindString(10, end_next);
        }
 
        String desc_next = entity.getDesc_next();
        if (desc_next != null) {
            stmt.bindString(11, desc_next);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(12, packId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(13, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(14, isLock ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            stmt.bindLong(15, openTimes);
        }
 
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(16, lastTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, so the key sits at offset + 0
        // even when the row has other columns in front of it.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Channel readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Properties order; each column is checked for NULL first
        // so empty columns stay null instead of becoming 0 or false.
        Channel entity = new Channel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ch
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // current
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // start_current
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // end_current
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc_current
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // next
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // start_next
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // end_next
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // desc_next
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // packId
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isFavorite
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isLock
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // openTimes
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // lastTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Channel entity, int offset) {
        // Fills an existing Channel in place from the same offsets as the constructor form,
        // overwriting every field, including with null.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCh(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart_current(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnd_current(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc_current(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNext(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStart_next(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEnd_next(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDesc_next(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPackId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIsFavorite(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsLock(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setOpenTimes(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLastTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Channel entity, long rowId) {
        // The key is the name, not the insert's row id, so rowId is ignored and the entity's name
        // is returned unchanged.
        return entity.getName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Channel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Channel entity) {
        // Unlike getKey, this calls getName() on entity directly, so a null entity throws; a
        // Channel with no name counts as having no key.
        return entity.getName() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true reports that stored Channel rows may be changed through this DAO.
        return true;
    }
    
}
