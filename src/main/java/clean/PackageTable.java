package clean;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The FlatBuffers table of one package as it is sent to the server. Fields: 0 package_name,
 * 1 version_name, 2 version_code, 3 package_type, 4 data_app_dir, 5 app_name, 6 apk_size,
 * 7 cache_size, 8 data_size, 9 install_time, 10 update_time, 11 installer, 12 share_id.
 */
public final class PackageTable {

    public static int create(FlatBufferBuilder builder, int packageName, int versionName, int versionCode, byte packageType, int dataAppDir, int appName, long apkSize, long cacheSize, long dataSize, long installTime, long updateTime, int installer, long shareId) {
        builder.startTable(13);
        builder.addLong(12, shareId, 0L);
        builder.addLong(10, updateTime, 0L);
        builder.addLong(9, installTime, 0L);
        builder.addLong(8, dataSize, 0L);
        builder.addLong(7, cacheSize, 0L);
        builder.addLong(6, apkSize, 0L);
        builder.addOffset(11, installer, 0);
        builder.addOffset(5, appName, 0);
        builder.addOffset(4, dataAppDir, 0);
        builder.addInt(2, versionCode, 0);
        builder.addOffset(1, versionName, 0);
        builder.addOffset(0, packageName, 0);
        builder.addByte(3, packageType, 0);
        return builder.endTable();
    }
}
