/*
 * Declares an empty interface that Channel implements, adding no methods.
 */
package com.renratec.etsiptviptv.DB;

public interface ChannelCallback {
}
