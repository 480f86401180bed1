package com.powerdischarge.model;

/**
 * One finished charge as BatteryChargeHelper reads it from the last ChargeRecord.
 */
public class PowerChargeInfo {
    public int chargeState;
    public long chargeDuration;
    public int chargedLevel;
    public int endLevel;
    public long startTime;
    public long endTime;
    public int statusCode;
    public long fullKeepDuration;
    public int speedType;
}
