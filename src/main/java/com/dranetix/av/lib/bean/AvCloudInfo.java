package com.dranetix.av.lib.bean;

/**
 * A cloud verdict kept from an earlier lookup.
 */
public class AvCloudInfo {
    public String virusName;
    public String families;
    public String textEn;
    public String textZhCn;
}
