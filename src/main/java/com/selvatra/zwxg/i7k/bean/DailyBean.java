/*
 * A Realm-persisted record with a title, description, startTime, createMillis, advanceMinutes,
 * frequency and an on/off flag. The public getters, setters and toString all go through the
 * realmGet$/realmSet$ accessors, which here read and write the plain fields. A subclass that
 * overrides those accessors therefore supplies every value the public API sees. Each constructor
 * first calls realm$injectObjectContext when the instance is a RealmObjectProxy.
 */
package com.selvatra.zwxg.i7k.bean;

import app.main.AppHelper;

import com.blankj.utilcode.util.AppUtils;

import io.realm.RealmObject;
import io.realm.com_selvatra_zwxg_i7k_bean_DailyBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class DailyBean extends RealmObject implements com_selvatra_zwxg_i7k_bean_DailyBeanRealmProxyInterface {

    public   String title;
    public   String description;
    public   long startTime;
    public   long createMillis;
    public   int advanceMinutes;
    public   String frequency;
    public   boolean isOpen;

    public DailyBean() {
        // Only a subclass instance can pass this check; for a plain DailyBean it is false and
        // nothing is injected.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters call realmGet$ rather than reading the field, so an overriding accessor decides the
     * returned value.
     */
    public int getAdvanceMinutes() {
        return realmGet$advanceMinutes();
    }

    public long getCreateMillis() {
        return realmGet$createMillis();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getFrequency() {
        return realmGet$frequency();
    }

    public long getStartTime() {
        return realmGet$startTime();
    }

    public String getTitle() {
        return realmGet$title();
    }



    public void setAdvanceMinutes(int advanceMinutes) {
        realmSet$advanceMinutes(advanceMinutes);
    }

    public void setCreateMillis(long createMillis) {
        realmSet$createMillis(createMillis);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setFrequency(String frequency) {
        realmSet$frequency(frequency);
    }

    public void setStartTime(long startTime) {
        realmSet$startTime(startTime);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * setOpen and isOpen use the isOpen accessors, just as the other pairs use theirs.
     */
    public void setOpen(boolean open) {
        realmSet$isOpen(open);
    }


    public boolean isOpen() {
        return realmGet$isOpen();
    }


    /**
     * createMillis comes from AppHelper.getServerTime() and title from AppUtils.getAppName(); neither is a
     * parameter. isOpen always starts false here.
     */
    public DailyBean(String description, long startTime, int advanceMinutes, String frequency) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$createMillis(AppHelper.getServerTime());
        realmSet$title(AppUtils.getAppName());
        realmSet$description(description);
        realmSet$startTime(startTime);
        realmSet$advanceMinutes(advanceMinutes);
        realmSet$frequency(frequency);
        realmSet$isOpen(false);
    }

    /**
     * Differs from the four-argument constructor only in taking the starting isOpen from the
     * caller. createMillis is read at construction, so two beans built from equal arguments can
     * still differ in createMillis.
     */
    public DailyBean(String description, long startTime, int advanceMinutes, String frequency, boolean isOpen) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$createMillis(AppHelper.getServerTime());
        realmSet$title(AppUtils.getAppName());
        realmSet$description(description);
        realmSet$startTime(startTime);
        realmSet$advanceMinutes(advanceMinutes);
        realmSet$frequency(frequency);
        realmSet$isOpen(isOpen);
    }



    @Override
    public String toString() {
        // Reads through the realmGet$ accessors, so it reports what an overriding accessor
        // returns, not necessarily the raw fields.
        return "DailyBean{" +
                "createMillis=" + realmGet$createMillis() +
                ", title='" + realmGet$title() + '\'' +
                ", description='" + realmGet$description() + '\'' +
                ", startTime=" + realmGet$startTime() +
                ", advanceMinutes=" + realmGet$advanceMinutes() +
                ", frequency='" + realmGet$frequency() + '\'' +
                ", isOpen=" + realmGet$isOpen() +
                '}';
    }

    /**
     * Implements the proxy interface by returning each plain field directly.
     */
    @Override
    public int realmGet$advanceMinutes() {
        return advanceMinutes;
    }

    @Override
    public long realmGet$createMillis() {
        return createMillis;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$frequency() {
        return frequency;
    }

    @Override
    public boolean realmGet$isOpen() {
        return isOpen;
    }

    @Override
    public long realmGet$startTime() {
        return startTime;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    /**
     * The realmSet$ methods store whatever they get, with no checks: null strings and any int or
     * long value are kept as given.
     */
    public void realmSet$advanceMinutes(int realmGet$advanceMinutes) {
        this.advanceMinutes = realmGet$advanceMinutes;
    }

    public void realmSet$createMillis(long realmGet$createMillis) {
        this.createMillis = realmGet$createMillis;
    }

    public void realmSet$description(String realmGet$description) {
        this.description = realmGet$description;
    }

    public void realmSet$frequency(String realmGet$frequency) {
        this.frequency = realmGet$frequency;
    }

    public void realmSet$isOpen(boolean realmGet$isOpen) {
        this.isOpen = realmGet$isOpen;
    }

    public void realmSet$startTime(long realmGet$startTime) {
        this.startTime = realmGet$startTime;
    }

    public void realmSet$title(String realmGet$title) {
        this.title = realmGet$title;
    }


}
