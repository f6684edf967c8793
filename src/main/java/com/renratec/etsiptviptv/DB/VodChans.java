package com.renratec.etsiptviptv.DB;

import java.util.List;

/**
 * Holder for a list of VodChan entries.
 */
public class VodChans {
    /**
     * Null until assigned; the list is held as it was set.
     */
    public List<VodChan> channels;
}
