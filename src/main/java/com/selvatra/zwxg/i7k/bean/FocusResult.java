/*
 * A Realm-persisted focus record holding a target, a date and a duration, read and written only
 * through the realmGet$/realmSet$ accessors, which here touch the plain fields.
 */
package com.selvatra.zwxg.i7k.bean;

import io.realm.RealmObject;
import io.realm.com_selvatra_zwxg_i7k_bean_FocusResultRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class FocusResult extends RealmObject implements com_selvatra_zwxg_i7k_bean_FocusResultRealmProxyInterface {

    public String focusTarget;//专注目标
    public long focusDate;//专注日期
    public long focusDuration;//专注时长

    public FocusResult() {
        // Injection happens only when the instance is a RealmObjectProxy subclass.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$focusDate() {
        return focusDate;
    }

    @Override
    public long realmGet$focusDuration() {
        return focusDuration;
    }

    @Override
    public String realmGet$focusTarget() {
        return focusTarget;
    }

    /**
     * Stores the value as given, with no range check on date or duration.
     */
    public void realmSet$focusDate(long focusDate) {
        this.focusDate = focusDate;
    }

    public void realmSet$focusDuration(long focusDuration) {
        this.focusDuration = focusDuration;
    }

    public void realmSet$focusTarget(String focusTarget) {
        this.focusTarget = focusTarget;
    }

}
