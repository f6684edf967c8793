package com.renratec.etsiptviptv;

import com.renratec.etsiptviptv.DB.DBManager;

import org.robolectric.util.ReflectionHelpers;

/** Test helper: each test starts with a fresh database, as a new install does. */
public class TestDb {
    public static void reset() {
        ReflectionHelpers.setStaticField(DBManager.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(DBManager.class, "daoSession", null);
        ReflectionHelpers.setStaticField(DBManager.class, "userInfo", null);
    }
}
