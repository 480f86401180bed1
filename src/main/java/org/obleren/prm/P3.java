/*
 * P3 adds nothing of its own and inherits everything from PermissionActivity.
 */
package org.obleren.prm;

public class P3 extends PermissionActivity { }
