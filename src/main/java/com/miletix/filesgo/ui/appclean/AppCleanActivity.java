package com.miletix.filesgo.ui.appclean;

import android.content.Intent;
import android.os.Bundle;

import clean.ActionTracker;
import clean.BaseListFragment;
import clean.DiscoveryGroupFragment;
import clean.FileItem;
import clean.MediaUtils;
import clean.SizeFormatter;

import com.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.BaseFileCleanerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The WeChat (1016), WhatsApp (1012) or Facebook (1013) files of the home scan, on the pages
 * photos, videos and other files; the checked ones are deleted, then the result page shows.
 */
public class AppCleanActivity extends BaseFileCleanerActivity {

    @Override
    public String getPageTitle() {
        ActionTracker.FileGroup group = ActionTracker.getInstance().getPendingGroup();
        int type = group == null ? 0 : group.type;
        switch (type) {
            case 1012:
                return getString(R.string.string_whatsapp_files);
            case 1013:
                return getString(R.string.string_facebook_files);
            default:
                return getString(R.string.string_we_chat_files);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setShowBackButton(true);
    }

    @Override
    public void buildItems(HashMap<String, ListGroupItemForRubbish> groups, List<BaseListFragment> items) {
        ListGroupItemForRubbish photos = newGroup(getString(R.string.string_images));
        ListGroupItemForRubbish videos = newGroup(getString(R.string.string_videos));
        ListGroupItemForRubbish others = newGroup(getString(R.string.junk_files));
        for (ListGroupItemForRubbish folder : groups.values()) {
            for (FileItem file : folder.getFileList()) {
                int kind = MediaUtils.getKind(file.path);
                ListGroupItemForRubbish target = kind == MediaUtils.KIND_IMAGE ? photos
                        : kind == MediaUtils.KIND_VIDEO ? videos : others;
                file.group = target;
                target.items.add(file);
                target.totalSize += file.size;
                target.size = target.totalSize;
                target.type = folder.type;
            }
        }
        int index = 0;
        for (ListGroupItemForRubbish group : new ListGroupItemForRubbish[]{photos, videos, others}) {
            if (!group.items.isEmpty()) {
                items.add(DiscoveryGroupFragment.newInstance(index, group));
                index++;
            }
        }
    }

    private static ListGroupItemForRubbish newGroup(String name) {
        ListGroupItemForRubbish group = new ListGroupItemForRubbish();
        group.name = name;
        group.expanded = true;
        group.items = new ArrayList<>();
        return group;
    }

    @Override
    protected void onFilesDeleted(long freed) {
        Intent intent = new Intent().setClassName(this, "com.miletix.filesgo.ui.result.WhatAPPResultActivity");
        intent.putExtra("commontransition_bottomtitle_text", SizeFormatter.format(freed));
        startActivity(intent);
        finish();
    }
}
