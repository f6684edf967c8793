package com.renratec.etsiptviptv;

/**
 * Holds a single int value.
 */
public class ValueHolder{

    /**
     * The getter is package-private, so only classes in this package can read the value.
     */
    private int value;
    int getValue(){
        return value;
    }

}
