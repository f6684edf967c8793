/*
 * Defines greenDAO schema version 2 over twelve DAO classes: it creates or drops all their tables,
 * opens the database through OpenHelper, and produces DaoSession objects. OpenHelper creates every
 * table when the database file is new; DevOpenHelper handles a version change by dropping every
 * table and creating it again, so all stored rows are lost. The constructor registers each DAO
 * class so that daoConfigMap holds one config per class, which DaoSession later clones per
 * session. newDevSession chains these steps: DevOpenHelper opens a writable database, a DaoMaster
 * wraps it, and a fresh session is returned.
 */
package com.renratec.etsiptviptv.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to the open helper, which compares it with the version stored in the database file;
     * raising it makes the next open run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Table order does not matter here, since the CREATE statements shown declare no foreign
        // keys.
        AppEntryDao.createTable(db, ifNotExists);
        CatDao.createTable(db, ifNotExists);
        CatIUDDao.createTable(db, ifNotExists);
        ChanDao.createTable(db, ifNotExists);
        ChannelDao.createTable(db, ifNotExists);
        ChanSUBDao.createTable(db, ifNotExists);
        PackageDao.createTable(db, ifNotExists);
        PackageFilmDao.createTable(db, ifNotExists);
        PackageSeriesDao.createTable(db, ifNotExists);
        VodChanDao.createTable(db, ifNotExists);
        VodChanIUDDao.createTable(db, ifNotExists);
        VodChannelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        AppEntryDao.dropTable(db, ifExists);
        CatDao.dropTable(db, ifExists);
        CatIUDDao.dropTable(db, ifExists);
        ChanDao.dropTable(db, ifExists);
        ChannelDao.dropTable(db, ifExists);
        ChanSUBDao.dropTable(db, ifExists);
        PackageDao.dropTable(db, ifExists);
        PackageFilmDao.dropTable(db, ifExists);
        PackageSeriesDao.dropTable(db, ifExists);
        VodChanDao.dropTable(db, ifExists);
        VodChanIUDDao.dropTable(db, ifExists);
        VodChannelDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Both constructors pass SCHEMA_VERSION, so every subclass opens against the same
            // version number.
            super(context, name, factory, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // oldVersion and newVersion are only logged; every upgrade takes the same path of
            // dropping all tables and then running onCreate to rebuild them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so the constructor below can
        // take over.
        this(new StandardDatabase(db));
    }
    

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a config to daoConfigMap; DaoSession clones the config for every
        // DAO class it builds, so a class left unregistered here makes map lookup return null and
        // clone() throw.
        registerDaoClass(AppEntryDao.class);
        registerDaoClass(CatDao.class);
        registerDaoClass(CatIUDDao.class);
        registerDaoClass(ChanDao.class);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(ChanSUBDao.class);
        registerDaoClass(PackageDao.class);
        registerDaoClass(PackageFilmDao.class);
        registerDaoClass(PackageSeriesDao.class);
        registerDaoClass(VodChanDao.class);
        registerDaoClass(VodChanIUDDao.class);
        registerDaoClass(VodChannelDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Default session type from IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The type sets the identity scope given to each DAO config of the new session.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or onUpgrade as needed before
        // the session is built.
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
}
