package com.miletix.filesgo.utils;

/**
 * The result card last shown, for its report: its name, the page it came from and whether it
 * came from the fallback pool ("1") or not ("0").
 */
public class StatsParams {
    public static String cardName = "";
    public static String fromSource = "";
    public static String fallbackFlag = "0";
}
