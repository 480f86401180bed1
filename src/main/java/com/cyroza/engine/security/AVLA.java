/*
 * Binds the Java side of the native scanning engine: nearly every method is a native call. The few
 * Java methods each first ask Robust's PatchProxy whether a loaded patch replaces them, and return
 * the patch's result if so. applyScanLimits turns a ScanRange into two private native limit calls,
 * initSdk passes setAVLSdkPath a fixed library name, and getInstance returns the instance kept by
 * AVLAHolder.
 */
package com.cyroza.engine.security;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 接口类
 */
public class AVLA extends NativeUtils {

	/**
	 * Passed to every PatchProxy.proxy call in this class so that a loaded Robust patch can take
	 * over the matching method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Synchronized on the instance, as are setAVLSdkPath, setAVLLibPath and initSdk, so none of
	 * these four overlap on the shared instance. initSdk can still call setAVLSdkPath because Java
	 * monitors are reentrant.
	 */
	public synchronized native int computeToken(String cloudUrl, String env,
			String businessId);

	public native int initEnEngine();

	public synchronized native int setAVLSdkPath(String libPath, String libName, String privateName, String dbName, int disableEasy);

	public native int initEngine();
	
	public native int releaseEnEngine();

	public synchronized native int setAVLLibPath(String libPath, String libName, String dbPath, int disableEasy);

	public native int releaseEngine();

	public static native int checkKey();

	public native String getEngineVersion();

	public native String analyseAppByEngine(String wFilePath);

	/**
	 * App扫描入口函数
	 * 
	 * @param path
	 *            扫描路径
	 * @param options
	 *            数组 {扫描模式、扫描分类参数、日志输出参数}
	 */
	public native String scan(String path, int[] options);

	/**
	 * 通过扫描场景进行扫描
	 * 
	 * @param wFilePath
	 *            扫描路径
	 * @param wOptions
	 *            数组 {扫描模式、扫描分类参数、日志输出参数}
	 * @param wScene
	 *            扫描场景
	 */
	public native String sceneScan(String wFilePath, int[] wOptions, int wScene);

	/**
	 * 扫描指定路径
	 * 
	 * @param path
	 *            扫描路径
	 * @return 扫描结果
	 */
	public native int officialScan(String path);

	/**
	 * 获取病毒库以及特征库的版本信息
	 */
	public native String getSigLibVersion();

	public native String getAPKInfo(String apkPath);

	/**
	 * 获取整个证书内容的hash
	 * 
	 * @param cer
	 *            证书内容
	 * @return cer的hash
	 */
	public native String getCertFullHash(String cer);

	/**
	 * @param cert_b64
	 *            证书
	 * @return hash值
	 */
	public native String getCertHash(String cert_b64);

	/**
	 * Returns a patch's result when one is supplied, otherwise
	 * CertificateSignature.getCertificateInfo(bytes). Because it is static, it passes null as the
	 * proxy receiver and true as the static flag.
	 */
	private static String gci(byte[] bytes) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 1887,
				new Class[]{byte[].class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return CertificateSignature.getCertificateInfo(bytes);
	}

	/**
	 * Private, so within this class only applyScanLimits reaches it, with the first three
	 * ScanRange values; setDEXScanLimit gets the other four.
	 */
	private native int setScanLimit(int wSz, int wOffT, int wOffSz);

	private native int setDEXScanLimit(int wSz, int wClsT, int wMethT, int wStrT);

	/**
	 * Sends ScanRange limits to the engine and treats -1 in any value as not set. The native
	 * return codes are not passed back to the caller.
	 */
	public final void applyScanLimits(ScanRange arg) {
		if (PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, 1886,
				new Class[]{ScanRange.class}, void.class).isSupported) {
			return;
		}
		int wsz = (int) arg.getFileSize();
		int wofft = (int) arg.getOffset();
		int woffsz = (int) arg.getLength();
		int wclst = (int) arg.getLimit();
		int wmetht = (int) arg.getPosition();
		int wstrt = (int) arg.getIndex();
		int m = (int) arg.getCount();

		// Each value takes the same round trip: -1 becomes an empty string and the check stays -1,
		// while any other int is printed and parsed back to itself. Each check variable therefore
		// ends equal to its input.
		int wSzChk = -1;
		String s1 = Integer.valueOf(wsz).equals(-1) ? "" : Integer.valueOf(wsz)
				.toString();

		if (!s1.equals("")) {
			wSzChk = Integer.parseInt(s1);
		}

		int wOffTChk = -1;
		String s2 = Integer.valueOf(wofft).equals(-1) ? "" : Integer.valueOf(
				wofft).toString();

		if (!s2.equals("")) {
			wOffTChk = Integer.parseInt(s2);
		}

		int wOffSzChk = -1;
		// Integer.valueOf never yields null, so this value is always printed and parsed. A -1
		// parses back to -1, so it ends up like the others.
		String s3 = Integer.valueOf(woffsz) == null ? "" : Integer.valueOf(
				woffsz).toString();
		if (!s3.equals("")) {
			wOffSzChk = Integer.parseInt(s3);
		}

		int wClsTChk = -1;
		String s4 = Integer.valueOf(wclst).equals(-1) ? "" : Integer.valueOf(
				wclst).toString();
		if (!s4.equals("")) {
			wClsTChk = Integer.parseInt(s4);
		}

		int wMethThk = -1;
		String s5 = Integer.valueOf(wmetht).equals(-1) ? "" : Integer.valueOf(
				wmetht).toString();
		if (!s5.equals("")) {
			wMethThk = Integer.parseInt(s5);
		}

		int wStrtChk = -1;
		String s6 = Integer.valueOf(wstrt).equals(-1) ? "" : Integer.valueOf(
				wstrt).toString();
		if (!s6.equals("")) {
			wStrtChk = Integer.parseInt(s6);
		}

		int mChk = -1;
		String s7 = Integer.valueOf(m).equals(-1) ? "" : Integer.valueOf(m)
				.toString();
		if (!s7.equals("")) {
			mChk = Integer.parseInt(s7);
		}

		int set_result1 = 666;
		int set_result2 = 666;
		// A -1 in file size, offset or length skips the call. For example, 1048576, 0 and 4096
		// lead to setScanLimit(1048576, 0, 4096).
		if (wSzChk != -1 && wOffTChk != -1 && wOffSzChk != -1) {
			set_result1 = setScanLimit(wSzChk, wOffTChk, wOffSzChk);
		}
		// The same all-or-nothing rule applies to the four DEX values: limit 500, position 2000
		// and index 10000 with count -1 send nothing.
		if (wClsTChk != -1 && wMethThk != -1 && wStrtChk != -1 && mChk != -1) {
			set_result2 = setDEXScanLimit(wClsTChk, wMethThk, wStrtChk, mChk);
		}
	}

	/**
	 * Returns setAVLSdkPath's code, or a patch's. The library name is fixed to libavlm.so, env
	 * fills the privateName slot and libDirPath fills the dbName slot.
	 */
	public final synchronized int initSdk(String libPath, String env, String libDirPath, int disable_easyatt) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{libPath, env, libDirPath, Integer.valueOf(disable_easyatt)},
				this, changeQuickRedirect, false, 1885,
				new Class[]{String.class, String.class, String.class, int.class}, int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		return setAVLSdkPath(libPath, "libavlm.so", env, libDirPath, disable_easyatt);
	}
	public native int installPackage(final String apkPath, final int oper, final String newV, final String path);

	/**
	 * Returns AVLAHolder's instance unless a patch supplies one. That field is created during
	 * AVLAHolder's class initialization, which the JVM runs once.
	 */
	public static AVLA getInstance() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1884,
				new Class[0], AVLA.class);
		if (result.isSupported) {
			return (AVLA) result.result;
		}
		return AVLAHolder.instance;
	}
}
