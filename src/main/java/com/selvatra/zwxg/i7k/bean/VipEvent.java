/*
 * Holds one VIP flag, passed in through the constructor.
 */
package com.selvatra.zwxg.i7k.bean;

public class VipEvent {
    public boolean isVip;

    public VipEvent(boolean isVip) {
        this.isVip = isVip;
    }


}
