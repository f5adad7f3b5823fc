package com.selvatra.zwxg.i7k.bean;

/**
 * One notification content entry of NotifyContentDataBean.
 */
public class NotifyContentData {
}
