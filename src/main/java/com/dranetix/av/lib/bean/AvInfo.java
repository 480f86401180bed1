package com.dranetix.av.lib.bean;

import android.content.pm.PackageInfo;

import clean.AvRecord;
import clean.HashUtils;
import clean.LocalizedText;

import java.io.File;
import java.util.List;

/**
 * One scanned app (type 1) or file (type 2) and its verdict. category 1 is a virus, 2 a
 * suspicious or risky item; cloudResult above 0 is a cloud verdict.
 */
public class AvInfo {
    public int type;
    public String path;
    public String packageName;
    public String appName;
    public String name;
    public String hash;
    public String signature;
    public String altSignature;
    public String verdict;
    public List<String> tags;
    public String tagText;
    public LocalizedText description;
    public int category;
    public int score;
    public int level;
    public int state;
    public int cloudResult;
    public int scanState;
    public int riskCount;
    public boolean trusted;
    public boolean ignored;

    public boolean isThreat() {
        return !ignored && !trusted && (category > 0 || cloudResult > 0);
    }

    public void load(String filePath) {
        type = 2;
        path = filePath;
        name = new File(filePath).getName();
        hash = HashUtils.fileMd5(filePath);
        // A file has no signing certificate: its content hash stands for it on the ignore list.
        signature = hash;
    }

    public void load(PackageInfo info) {
        type = 1;
        packageName = info.packageName;
        path = info.applicationInfo.sourceDir;
        name = info.packageName;
        hash = HashUtils.fileMd5(path);
        if (info.signatures != null && info.signatures.length > 0 && info.signatures[0] != null) {
            signature = HashUtils.digest(info.signatures[0].toByteArray());
        }
    }

    public String getKey() {
        return type == 1 ? packageName + "|" + signature : path;
    }

    public AvRecord toRecord() {
        AvRecord record = new AvRecord();
        record.key = getKey();
        record.type = type;
        record.path = path;
        record.packageName = packageName;
        record.appName = appName;
        record.hash = hash;
        record.signature = signature;
        record.verdict = verdict;
        record.category = category;
        record.cloudResult = cloudResult;
        record.ignored = ignored;
        return record;
    }

    public static AvInfo fromRecord(AvRecord record) {
        AvInfo info = new AvInfo();
        info.type = record.type;
        info.path = record.path;
        info.packageName = record.packageName;
        info.appName = record.appName;
        info.name = record.packageName != null ? record.packageName : new File(record.path).getName();
        info.hash = record.hash;
        info.signature = record.signature;
        info.verdict = record.verdict;
        info.category = record.category;
        info.cloudResult = record.cloudResult;
        info.ignored = record.ignored;
        info.trusted = record.ignored;
        return info;
    }
}
