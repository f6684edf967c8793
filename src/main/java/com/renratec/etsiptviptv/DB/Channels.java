/*
 * Wraps a list of Channel objects in the single public field channels.
 */
package com.renratec.etsiptviptv.DB;

import java.util.List;

public class Channels {
    public List<Channel> channels;
}
