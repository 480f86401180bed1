package com.dranetix.av.lib.bean;

/**
 * Declares no members; everything comes from AvInfoBase.
 */
public class AvFileInfo extends AvInfo {

}
