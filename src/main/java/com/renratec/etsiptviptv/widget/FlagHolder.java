/*
 * Wraps a single Boolean flag that is set at construction and afterwards only read.
 */
package com.renratec.etsiptviptv.widget;

public class FlagHolder {
    private Boolean flag = false;
    public FlagHolder(Boolean flag){
        this.flag = flag;
    }

    public Boolean getFlag(){
        return flag;
    }
}
