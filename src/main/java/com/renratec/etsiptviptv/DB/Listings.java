/*
 * Wraps a list of Epg entries in the public field epg_listings.
 */
package com.renratec.etsiptviptv.DB;

import java.util.List;

public class Listings {
    public List<Epg> epg_listings;
}
