/*
 * Groups the twelve DAOs of one greenDAO session. The constructor clones each DaoConfig from
 * DaoMaster's map, gives the clone its own identity scope of the requested type, builds the DAO on
 * that clone with this session, and registers it under its entity class. Because the configs are
 * cloned, sessions made from the same DaoMaster do not share identity scopes, while all DAOs of
 * one session share the database passed to the constructor. clear() empties all twelve scopes at
 * once, and the getters hand out the single DAO instances built in the constructor.
 */
package com.renratec.etsiptviptv.DB;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Kept after construction only so clear() can reach each DAO's identity scope.
     */
    private final DaoConfig appEntryDaoConfig;
    private final DaoConfig catDaoConfig;
    private final DaoConfig catIUDDaoConfig;
    private final DaoConfig chanDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig chanSUBDaoConfig;
    private final DaoConfig packageDaoConfig;
    private final DaoConfig packageFilmDaoConfig;
    private final DaoConfig packageSeriesDaoConfig;
    private final DaoConfig vodChanDaoConfig;
    private final DaoConfig vodChanIUDDaoConfig;
    private final DaoConfig vodChannelDaoConfig;

    /**
     * Created once in the constructor; each getter returns the same instance on every call.
     */
    private final AppEntryDao appEntryDao;
    private final CatDao catDao;
    private final CatIUDDao catIUDDao;
    private final ChanDao chanDao;
    private final ChannelDao channelDao;
    private final ChanSUBDao chanSUBDao;
    private final PackageDao packageDao;
    private final PackageFilmDao packageFilmDao;
    private final PackageSeriesDao packageSeriesDao;
    private final VodChanDao vodChanDao;
    private final VodChanIUDDao vodChanIUDDao;
    private final VodChannelDao vodChannelDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Sets the database that all DAOs of this session use.
        super(db);

        // Cloning before initIdentityScope gives this session its own scope and leaves the
        // master's config unchanged, so two sessions from one DaoMaster cache entities separately.
        appEntryDaoConfig = daoConfigMap.get(AppEntryDao.class).clone();
        // With IdentityScopeType.Session, loaded entities are cached by key and the same key gives
        // back the same object; with None, nothing is cached.
        appEntryDaoConfig.initIdentityScope(type);

        catDaoConfig = daoConfigMap.get(CatDao.class).clone();
        catDaoConfig.initIdentityScope(type);

        catIUDDaoConfig = daoConfigMap.get(CatIUDDao.class).clone();
        catIUDDaoConfig.initIdentityScope(type);

        chanDaoConfig = daoConfigMap.get(ChanDao.class).clone();
        chanDaoConfig.initIdentityScope(type);

        // For Channel the scope is keyed by the NAME string that ChannelDao returns as key.
        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        chanSUBDaoConfig = daoConfigMap.get(ChanSUBDao.class).clone();
        chanSUBDaoConfig.initIdentityScope(type);

        packageDaoConfig = daoConfigMap.get(PackageDao.class).clone();
        packageDaoConfig.initIdentityScope(type);

        packageFilmDaoConfig = daoConfigMap.get(PackageFilmDao.class).clone();
        packageFilmDaoConfig.initIdentityScope(type);

        packageSeriesDaoConfig = daoConfigMap.get(PackageSeriesDao.class).clone();
        packageSeriesDaoConfig.initIdentityScope(type);

        vodChanDaoConfig = daoConfigMap.get(VodChanDao.class).clone();
        vodChanDaoConfig.initIdentityScope(type);

        vodChanIUDDaoConfig = daoConfigMap.get(VodChanIUDDao.class).clone();
        vodChanIUDDaoConfig.initIdentityScope(type);

        vodChannelDaoConfig = daoConfigMap.get(VodChannelDao.class).clone();
        vodChannelDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, and each receives this session.
        appEntryDao = new AppEntryDao(appEntryDaoConfig, this);
        catDao = new CatDao(catDaoConfig, this);
        catIUDDao = new CatIUDDao(catIUDDaoConfig, this);
        chanDao = new ChanDao(chanDaoConfig, this);
        channelDao = new ChannelDao(channelDaoConfig, this);
        chanSUBDao = new ChanSUBDao(chanSUBDaoConfig, this);
        packageDao = new PackageDao(packageDaoConfig, this);
        packageFilmDao = new PackageFilmDao(packageFilmDaoConfig, this);
        packageSeriesDao = new PackageSeriesDao(packageSeriesDaoConfig, this);
        vodChanDao = new VodChanDao(vodChanDaoConfig, this);
        vodChanIUDDao = new VodChanIUDDao(vodChanIUDDaoConfig, this);
        vodChannelDao = new VodChannelDao(vodChannelDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic calls, such as
        // insert(entity), can find the DAO from the object's class.
        registerDao(AppEntry.class, appEntryDao);
        registerDao(Cat.class, catDao);
        registerDao(CatIUD.class, catIUDDao);
        registerDao(Chan.class, chanDao);
        registerDao(Channel.class, channelDao);
        registerDao(ChanSUB.class, chanSUBDao);
        registerDao(Package.class, packageDao);
        registerDao(PackageFilm.class, packageFilmDao);
        registerDao(PackageSeries.class, packageSeriesDao);
        registerDao(VodChan.class, vodChanDao);
        registerDao(VodChanIUD.class, vodChanIUDDao);
        registerDao(VodChannel.class, vodChannelDao);
    }
    
    /**
     * Calls clearIdentityScope() on every config so that all DAOs in this session drop their per-session state
     * together.
     */
    public void clear() {
        // Only cached objects are dropped; database rows stay, and later loads build new objects
        // from the cursor.
        appEntryDaoConfig.clearIdentityScope();
        catDaoConfig.clearIdentityScope();
        catIUDDaoConfig.clearIdentityScope();
        chanDaoConfig.clearIdentityScope();
        channelDaoConfig.clearIdentityScope();
        chanSUBDaoConfig.clearIdentityScope();
        packageDaoConfig.clearIdentityScope();
        packageFilmDaoConfig.clearIdentityScope();
        packageSeriesDaoConfig.clearIdentityScope();
        vodChanDaoConfig.clearIdentityScope();
        vodChanIUDDaoConfig.clearIdentityScope();
        vodChannelDaoConfig.clearIdentityScope();
    }

    public AppEntryDao getAppEntryDao() {
        return appEntryDao;
    }

    public CatDao getCatDao() {
        return catDao;
    }

    public CatIUDDao getCatIUDDao() {
        return catIUDDao;
    }

    public ChanDao getChanDao() {
        return chanDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public ChanSUBDao getChanSUBDao() {
        return chanSUBDao;
    }

    public PackageDao getPackageDao() {
        return packageDao;
    }

    public PackageFilmDao getPackageFilmDao() {
        return packageFilmDao;
    }

    public PackageSeriesDao getPackageSeriesDao() {
        return packageSeriesDao;
    }

    public VodChanDao getVodChanDao() {
        return vodChanDao;
    }

    public VodChanIUDDao getVodChanIUDDao() {
        return vodChanIUDDao;
    }

    public VodChannelDao getVodChannelDao() {
        return vodChannelDao;
    }

}
