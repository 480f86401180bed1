package com.cyroza.engine;

public interface AVLUpdateCheckCallBack {
    void updateCheckStart();

    void updateCheckEnd(AVLCheckUpdate result);
}
