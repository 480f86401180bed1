package com.dranetix.av.lib.bean;

/**
 * Declares no members; everything comes from AvInfo.
 */
public class AvFileInfo extends AvInfo {

}
