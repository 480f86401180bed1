/*
 * Mutable record with public fields describing one entry; children and parent let entries link
 * into a tree, and setting one link does not set the other. Fields without an initializer start at
 * Java defaults, and the rest start null, false or zero, except timestamp at -1 and visible and
 * enabled at true.
 */
package com.dranetix.av.lib.bean;

import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Set;

public class AppItem {

    public Set<String> tags = null;
    public String title = null;
    public String packageName;
    public String label;
    public String summary = null;
    public long size = 0;
    public String path = null;
    public Drawable icon;
    public String description;
    public boolean selected = false;
    public boolean installed;
    public int count = 0;
    public List<AppItem> children = null;
    public AppItem parent = null;
    public String key = null;
    public int type = 0;
    public boolean visible = true;
    public boolean enabled = true;
    public boolean checked = false;
    public String url = null;
    public String md5 = null;
    public String filePath = null;
    public long timestamp = -1;
    public boolean expanded = false;
    public int level = 0;
    public String version;
    public boolean hidden = false;

}
