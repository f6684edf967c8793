/*
 * Wraps a list of ChanSUB entries under a single field named channels.
 */
package com.renratec.etsiptviptv.DB;

import java.util.List;

public class ChanSUBs {

    public List<ChanSUB> channels;
}
