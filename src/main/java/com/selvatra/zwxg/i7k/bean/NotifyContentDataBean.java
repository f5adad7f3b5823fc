/*
 * Holds a list of NotifyContentData in one process-wide static slot: setInstance wraps the given
 * list in a new bean, and getInstance hands that bean back.
 */
package com.selvatra.zwxg.i7k.bean;

import java.util.List;

public class NotifyContentDataBean {
    public List<NotifyContentData> notifyContentDataList;

    public static NotifyContentDataBean instance;

    public static NotifyContentDataBean getInstance() {
        // Returns null until setInstance has been called at least once.
        return instance;
    }


    public static void setInstance(List<NotifyContentData> notifyContentDataList) {
        instance = new NotifyContentDataBean();
        instance.setNotifyContentDataList(notifyContentDataList);
    }

    public List<NotifyContentData> getNotifyContentDataList() {
        return notifyContentDataList;
    }

    public void setNotifyContentDataList(List<NotifyContentData> notifyContentDataList) {
        this.notifyContentDataList = notifyContentDataList;
    }
}
