/*
 * Holds a list of Cat entries in the public category field.
 */
package com.renratec.etsiptviptv.DB;

import java.util.List;

public class CatList {
    public List<Cat> category;//cat链表
}
