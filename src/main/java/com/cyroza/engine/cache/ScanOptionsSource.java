package com.cyroza.engine.cache;

public interface ScanOptionsSource {
    int getScanMode();

    int getCategoryOption();

    int getOutputOption();
}
