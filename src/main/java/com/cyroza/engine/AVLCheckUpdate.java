package com.cyroza.engine;

public class AVLCheckUpdate {
    public int engineUpdate = -1;
    public long engineSize;
    public String engineVersion = "0";
    public int virusLibUpdate = -1;
    public long virusLibSize;
    public String virusLibVersion = "0";
}
