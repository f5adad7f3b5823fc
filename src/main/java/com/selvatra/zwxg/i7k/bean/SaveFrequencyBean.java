/*
 * A frequency entry made of an hour, a minute, a description, a type, a child, a selection flag
 * and a position. Its identity rests on child alone: equals compares child through equalsStr, and
 * hashCode hashes only child. Two entries with different times or types but the same child are
 * therefore equal, and they collide in hash sets and in equals-based lookups such as List.indexOf.
 */
package com.selvatra.zwxg.i7k.bean;

import com.blankj.utilcode.util.StringUtils;

public class SaveFrequencyBean {
    public int hour;
    public int minute;
    /**
     * Only the no-arg constructor leaves this empty string; the other constructors store whatever
     * they are given, including null.
     */
    public String description = "";
    public String type;
    public String child;
    public boolean isSelect;
    public int position;

    public SaveFrequencyBean() {
    }

    public String getChild() {
        return child;
    }

    public String getDescription() {
        return description;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * With this overload isSelect stays false and position stays 0.
     */
    public SaveFrequencyBean(int hour,
                             int minute,
                             String description,
                             String type,
                             String child) {
        this.hour = hour;
        this.minute = minute;
        this.description = description;
        this.type = type;
        this.child = child;
    }

    /**
     * With this overload position stays 0.
     */
    public SaveFrequencyBean(int hour,
                             int minute,
                             String description,
                             String type,
                             String child, boolean isSelect) {
        this.hour = hour;
        this.minute = minute;
        this.description = description;
        this.type = type;
        this.child = child;
        this.isSelect = isSelect;
    }

    public SaveFrequencyBean(int hour,
                             int minute,
                             String description,
                             String type,
                             String child, boolean isSelect, int position) {
        this.hour = hour;
        this.minute = minute;
        this.description = description;
        this.type = type;
        this.child = child;
        this.isSelect = isSelect;
        this.position = position;
    }

    @Override
    public String toString() {
        return "SaveFrequencyBean{" +
                "hour=" + hour +
                ", minute=" + minute +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", child='" + child + '\'' +
                ", isSelect=" + isSelect +
                ", position=" + position +
                '}';
    }


    /**
     * Two empty values are equal. Otherwise source must not be empty and be equal to object by
     * String.equals.
     */
    private boolean equalsStr(String source, String object) {
        if (StringUtils.isEmpty(source) && StringUtils.isEmpty(object)) {
            return true;
        }
        // The isEmpty test on source keeps source.equals from running on a null source; an empty
        // source with a non-empty object gives false.
        return !StringUtils.isEmpty(source) && source.equals(object);
    }


    /**
     * Only child decides equality; hour, minute, description, type, isSelect and position are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (o instanceof SaveFrequencyBean) {
            SaveFrequencyBean bean = (SaveFrequencyBean) o;
            return equalsStr(child, bean.child);
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // null maps to 0, and an empty string also hashes to 0, so both give 31 * 1 + 0 = 31; this
        // keeps hashCode in step with equalsStr, which treats null and empty as equal.
        result = prime * result + ((child == null) ? 0 : child.hashCode());
        return result;
    }
}
