/*
 * Declares an empty public class with no fields or methods.
 */
package com.renratec.etsiptviptv.DB;

public class LoginEntryArray {
}
