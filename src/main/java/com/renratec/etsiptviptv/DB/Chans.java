/*
 * Wraps a list of Chan objects in the single public field channels.
 */
package com.renratec.etsiptviptv.DB;

import java.util.List;

public class Chans {

    public List<Chan> channels;

}
