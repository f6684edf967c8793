package com.renratec.etsiptviptv.DB;

import java.util.List;

/**
 * Holder for the bouquets of the 001/004 servers.
 */
public class PackageList {
    /**
     * Null until assigned; it holds Package entries, not PackageFilm.
     */
    public List<Package> bouquets;
}
