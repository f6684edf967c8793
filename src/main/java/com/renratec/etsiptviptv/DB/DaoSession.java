package com.renratec.etsiptviptv.DB;

import java.util.Map;

import org.greenrobot.a.c.d_2;
import org.greenrobot.a.c_2;
import org.greenrobot.a.d.a_2;

public class DaoSession extends c_2 {

    private final a_2 appEntryDaoConfig;
    private final a_2 catDaoConfig;
    private final a_2 catIUDDaoConfig;
    private final a_2 chanDaoConfig;
    private final a_2 channelDaoConfig;
    private final a_2 chanSUBDaoConfig;
    private final a_2 packageDaoConfig;
    private final a_2 packageFilmDaoConfig;
    private final a_2 packageSeriesDaoConfig;
    private final a_2 vodChanDaoConfig;
    private final a_2 vodChanIUDDaoConfig;
    private final a_2 vodChannelDaoConfig;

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

    /**
     * daoConfigMap must hold an entry for each DAO class, or get returns null and the constructor
     * throws.
     */
    public DaoSession(org.greenrobot.a.b.a_2 db, d_2 type, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // Each config is copied before the session type is applied, so sessions do not share
        // per-session state in the master's configs.
        appEntryDaoConfig = daoConfigMap.get(AppEntryDao.class).a();
        appEntryDaoConfig.a(type);

        catDaoConfig = daoConfigMap.get(CatDao.class).a();
        catDaoConfig.a(type);

        catIUDDaoConfig = daoConfigMap.get(CatIUDDao.class).a();
        catIUDDaoConfig.a(type);

        chanDaoConfig = daoConfigMap.get(ChanDao.class).a();
        chanDaoConfig.a(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).a();
        channelDaoConfig.a(type);

        chanSUBDaoConfig = daoConfigMap.get(ChanSUBDao.class).a();
        chanSUBDaoConfig.a(type);

        packageDaoConfig = daoConfigMap.get(PackageDao.class).a();
        packageDaoConfig.a(type);

        packageFilmDaoConfig = daoConfigMap.get(PackageFilmDao.class).a();
        packageFilmDaoConfig.a(type);

        packageSeriesDaoConfig = daoConfigMap.get(PackageSeriesDao.class).a();
        packageSeriesDaoConfig.a(type);

        vodChanDaoConfig = daoConfigMap.get(VodChanDao.class).a();
        vodChanDaoConfig.a(type);

        vodChanIUDDaoConfig = daoConfigMap.get(VodChanIUDDao.class).a();
        vodChanIUDDaoConfig.a(type);

        vodChannelDaoConfig = daoConfigMap.get(VodChannelDao.class).a();
        vodChannelDaoConfig.a(type);

        // DAOs are built only after all configs are set, since each takes its config at
        // construction.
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

        // Registering by entity class lets generic session calls find the DAO for an entity.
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
     * Calls c() on every config so that all DAOs in this session drop their per-session state
     * together.
     */
    public void clear() {
        appEntryDaoConfig.c();
        catDaoConfig.c();
        catIUDDaoConfig.c();
        chanDaoConfig.c();
        channelDaoConfig.c();
        chanSUBDaoConfig.c();
        packageDaoConfig.c();
        packageFilmDaoConfig.c();
        packageSeriesDaoConfig.c();
        vodChanDaoConfig.c();
        vodChanIUDDaoConfig.c();
        vodChannelDaoConfig.c();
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
