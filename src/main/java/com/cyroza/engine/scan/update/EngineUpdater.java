/*
 * Adapts the update framework to the AVLA engine. Install calls forward package paths to
 * AVLA.installPackage, and version queries read from AVLA. Events and stop go to LogManager, and
 * fixed strings name the configuration keys for the update URLs and the channel. The engine file
 * name step maps the reported CPU platform to a path fragment.
 */
package com.cyroza.engine.scan.update;

import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.logsend.LogManager;
import com.cyroza.engine.update.report.ReportItem;
import com.cyroza.engine.security.AVLA;
import com.cyroza.engine.update.UpdateConfig;

public final class EngineUpdater extends UpdateConfig {

    public EngineUpdater(SdkModule module) {
        super(module);
    }

    @Override
    public int installEngine(String packagePath, String version) {
        // Only an AVLA result of 1 counts as success; any other value, including 0, becomes -1.
        // Mode 0 installs the engine with no key.
        return (AVLA.getInstance().installPackage(packagePath, 0, version, null) == 1) ? 1 : -1;
    }

    @Override
    public int installSigLib(String packagePath, String version, String key) {
        // Mode 1 passes the key. The result is mapped the same way as in installEngine.
        return (AVLA.getInstance().installPackage(packagePath, 1, version, key) == 1) ? 1 : -1;
    }

    @Override
    public void onEngineEvent(ReportItem event) {
        LogManager.log(event);
    }

    @Override
    public String getSigLibUrlKey() {
        return "av.updateUrl.siglib";
    }

    @Override
    public String getEngineUrlKey() {
        return "av.updateUrl.engine";
    }

    @Override
    public String getChannelKey() {
        return "av.channel";
    }

    @Override
    public String getEngineFileName() {
        String cpuInfo = AVLA.getInstance().getCpuPlatform();
        if ("x86".equals(cpuInfo)) {
            cpuInfo = "x86";
        } else if ("x86_64".equals(cpuInfo)) {
            cpuInfo = "x86/64";
        } else if ("mips".equals(cpuInfo)) {
            cpuInfo = "mips";
        } else if ("mips64".equals(cpuInfo)) {
            cpuInfo = "mips/64";
        } else if (cpuInfo.startsWith("arm64")) {
            cpuInfo = "64";
        } else if (cpuInfo.startsWith("armeabi-v7a")) {
            cpuInfo = "v7a";
        } else if (cpuInfo.startsWith("arm")) {
            cpuInfo = "";
        } else {
            cpuInfo = "unknown";
        }
        return cpuInfo;
    }

    @Override
    public String getEngineVersion() {
        return AVLA.getInstance().getEngineVersion();
    }

    @Override
    public String getSigLibVersion() {
        return AVLA.getInstance().getSigLibVersion();
    }

    @Override
    public void onStop() {
        LogManager.flush();
    }
}
