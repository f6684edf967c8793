/*
 * Holds one programme-guide entry as ten package-private String fields with getters only, so
 * nothing in the class sets them; start, end and both timestamps stay unparsed strings. Listings
 * holds a list of these.
 */
package com.renratec.etsiptviptv.DB;

public class Epg {
    String description;
    String id;
    String start_timestamp;
    String epg_id;
    String channel_id;
    String lang;
    String start;
    String title;
    String stop_timestamp;
    String end;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getLang() {
        return lang;
    }

    public String getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public String getStop_timestamp() {
        return stop_timestamp;
    }

    public String getEnd() {
        return end;
    }
}
