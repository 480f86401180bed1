package com.syrenor.downloadlibrary;

import java.util.Random;

/**
 * The library's one random source (retry jitter).
 */
public class RandomHolder {
    public static final Random random = new Random();
}
