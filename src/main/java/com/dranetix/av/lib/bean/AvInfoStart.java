/*
 * AvInfo subclass with no members of its own beyond an empty no-argument constructor.
 */
package com.dranetix.av.lib.bean;

public class AvInfoStart extends AvInfo {

    public AvInfoStart() {

    }

}
