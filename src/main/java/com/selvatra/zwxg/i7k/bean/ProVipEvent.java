/*
 * Carries one VIP flag, fixed when the object is built.
 */
package com.selvatra.zwxg.i7k.bean;

public class ProVipEvent {
    public boolean isVip;

    public ProVipEvent(boolean isVip) {

        this.isVip = isVip;
    }
}
