/*
 * Holds a list of CatIUD entries in the public category field.
 */
package com.renratec.etsiptviptv.DB;

import java.util.List;

public class CatListIUD {
    public List<CatIUD> category;//Cat链表
}
