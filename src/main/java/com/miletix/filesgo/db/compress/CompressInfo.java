/*
 * Row object for the compress_info table. compressDate is the primary key, and the file's MD5, its
 * path and the compressed file's path are nullable text.
 */
package com.miletix.filesgo.db.compress;

public class CompressInfo {

    /**
     * Public and written directly by the DAO when mapping rows; inserting two records with the
     * same value fails.
     */
    public long compressDate; //primary key

    private String fileMd5;

    private String filePath;

    private String compressFilePath;

    /**
     * No-argument form used by the DAO, which fills each field after construction.
     */
    public CompressInfo() {
    }

    /**
     * Leaves compressFilePath null. Note the argument order: the path comes before the MD5.
     */
    public CompressInfo(long compressDate, String filePath, String fileMd5) {
        this(compressDate, filePath, fileMd5, null);
    }

    public CompressInfo(long compressDate, String filePath, String fileMd5, String compressFilePath) {
        this.compressDate = compressDate;
        this.filePath = filePath;
        this.fileMd5 = fileMd5;
        this.compressFilePath = compressFilePath;
    }


    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCompressFilePath() {
        return compressFilePath;
    }

    public void setCompressFilePath(String compressFilePath) {
        this.compressFilePath = compressFilePath;
    }
}
