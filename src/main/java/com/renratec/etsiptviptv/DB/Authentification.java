package com.renratec.etsiptviptv.DB;

import java.util.List;

/**
 * Reply of the 001/004 code checks; its first status "001" means the code is accepted, and msg
 * tells its expiry.
 */
public class Authentification {
    /**
     * Read by field name, so the JSON key must be "authentification"; it may be null or empty.
     */
    public List<Status> authentification;
}
