/*
 * Maps PackageSeries entities to and from the PACKAGE_SERIES SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity into statement parameters 1 to 7, and readEntity and
 * readKey read it back from cursor columns offset+0 to offset+6 in the same order. The column
 * order in the CREATE statement, the bind indices, the cursor offsets and the ordinals in
 * Properties are all positional, so they must change together. Booleans are stored as INTEGER 1 or
 * 0, and null fields are left unbound so they are written as SQL NULL.
 */
package com.renratec.etsiptviptv.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PackageSeriesDao
  extends AbstractDao<PackageSeries, Long>
{
  public static final String TABLENAME = "PACKAGE_SERIES";
  
  public PackageSeriesDao(DaoConfig config)
  {
    super(config);
  }
  
  public PackageSeriesDao(DaoConfig config, DaoSession daoSession)
  {
    super(config, daoSession);
  }
  
  /**
   * With ifNotExists the IF NOT EXISTS clause makes the call a no-op on an existing table. Because
   * _id is INTEGER PRIMARY KEY, SQLite assigns a row id when parameter 1 is left unbound.
   */
  public static void createTable(Database db, boolean ifNotExists)
  {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE_SERIES\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"LOGO\" TEXT,\"TYPE\" TEXT,\"IS_FAVORITE\" INTEGER,\"IS_LOCK\" INTEGER,\"PARENT_ID\" INTEGER);");
  }
  
  /**
   * With ifExists, a missing table is not an error; without it, execSQL fails if the table is
   * absent.
   */
  public static void dropTable(Database db, boolean ifExists)
  {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE_SERIES\"";
    db.execSQL(sql);
  }
  
  @Override
  protected final void bindValues(SQLiteStatement stmt, PackageSeries entity)
  {
    // Statements can be reused between entities. Because null fields are skipped rather than
    // bound, clearing first is what turns them into NULL instead of the previous entity's value.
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
    if (isFavorite != null)
    {
      // true is stored as 1 and false as 0. readEntity treats any non-zero value as true, so a
      // stored 2 also reads back as true.
      stmt.bindLong(5, isFavorite ? 1L : 0L);
    }
    Boolean isLock = entity.getIsLock();
    if (isLock != null)
    {
      stmt.bindLong(6, isLock ? 1L : 0L);
    }
    Long parentId = entity.getParentId();
    if (parentId != null) {
      stmt.bindLong(7, parentId);
    }
  }
  
  @Override
  protected final void bindValues(DatabaseStatement stmt, PackageSeries entity)
  {
    // Binding is identical to the SQLiteStatement overload but goes through greenDAO's Database
    // abstraction, so any change must be mirrored in both.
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
    if (isFavorite != null)
    {
      stmt.bindLong(5, isFavorite ? 1L : 0L);
    }
    Boolean isLock = entity.getIsLock();
    if (isLock != null)
    {
      stmt.bindLong(6, isLock ? 1L : 0L);
    }
    Long parentId = entity.getParentId();
    if (parentId != null) {
      stmt.bindLong(7, parentId);
    }
  }
  
  @Override
  public Long getKey(PackageSeries entity)
  {
    // Tolerates a null entity by returning null, whereas hasKey dereferences its argument
    // directly.
    if (entity != null) {
      return entity.getId();
    }
    return null;
  }
  
  @Override
  public boolean hasKey(PackageSeries entity)
  {
    // An entity with a null id counts as not yet stored.
    return entity.getId() != null;
  }
  
  @Override
  protected final boolean isEntityUpdateable()
  {
    return true;
  }
  
  @Override
  public PackageSeries readEntity(Cursor cursor, int offset)
  {
    // Builds the entity from columns starting at offset, so the same code works when these columns
    // sit inside a wider row. Each column is tested with isNull first, so NULL stays null rather
    // than becoming whatever getLong or getShort returns for it.
    return new PackageSeries(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
  }
  
  @Override
  public void readEntity(Cursor cursor, PackageSeries entity, int offset)
  {
    // In-place variant of readEntity that overwrites every field of an existing entity, including
    // its id.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    entity.setIsFavorite(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    entity.setIsLock(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    entity.setParentId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
  }
  
  @Override
  public Long readKey(Cursor cursor, int offset)
  {
    // Reads only the first column, the _id, using the same null handling as readEntity.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }
  
  @Override
  protected final Long updateKeyAfterInsert(PackageSeries entity, long rowId)
  {
    // Copies the row id SQLite assigned into the entity, so hasKey then returns true and later
    // updates target that row.
    entity.setId(rowId);
    return rowId;
  }

  /**
   * Column descriptors for building queries. The first argument is the ordinal, which equals the
   * bind index minus one and the cursor offset. Only Id is flagged as the primary key, mapped to
   * _id. Declaration order is irrelevant because the ordinals are explicit.
   */
  public static class Properties
  {
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    public static final Property IsFavorite = new Property(4, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    public static final Property IsLock = new Property(5, Boolean.class, "isLock", false, "IS_LOCK");
    public static final Property Logo = new Property(2, String.class, "logo", false, "LOGO");
    public static final Property Name = new Property(1, String.class, "name", false, "NAME");
    public static final Property ParentId = new Property(6, Long.class, "parentId", false, "PARENT_ID");
    public static final Property Type = new Property(3, String.class, "type", false, "TYPE");
  }
}
