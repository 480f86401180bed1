/*
 * Fetches and applies remote SDK configuration. isUpdateDue compares the stored last-fetch time
 * with a period taken from the store, and getUpdateUrl with buildPostParameters prepare a signed
 * request. parseResponse turns a reply's "conf" object into a map held by a new instance, and
 * applyConf writes that map into the module's SdkConfig and commits it. isEncryptedContent,
 * buildSecretKey and decrypt support replies whose content_type is 1, deriving an AES key from the
 * reply's secret and api_version. markUpdateTime records the time that isUpdateDue reads, under
 * the same preferences key, and each static method first asks PatchProxy and returns its result
 * instead of running the body when the call is reported as handled.
 */
package com.cyroza.engine.logsend;

import android.text.TextUtils;

import com.cyroza.engine.config.KeyValueStore;
import com.cyroza.engine.config.SdkConfig;
import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.identity.UdidProvider;
import com.cyroza.engine.timing.EnhanceStartRecorder;
import com.cyroza.engine.util.ConfParser;
import com.cyroza.engine.util.HexXorDecoder;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.crypto.AesCryptoFactory;
import com.cyroza.engine.crypto.AesKey;
import com.cyroza.engine.crypto.CryptoFactory;
import com.cyroza.engine.crypto.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfUpdater {

	/**
	 * Stays null until assigned from outside; each PatchProxy.proxy call in this class passes it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Map of config keys to values, filled only by the constructor and read only by applyConf.
	 */
	private final Map       confMap;
	/**
	 * Default fetch interval of three days in milliseconds, 3*24*60*60*1000 = 259,200,000, used
	 * when "sdk.updateConfPeriod" is missing or empty.
	 */
	private static final    Long defaultUpdatePeriod = 3 * 24 * 60 * 60 *1000L;

	private SdkConfUpdater(final Map confMap) {
		// Copies the parsed map into a new HashMap so later changes to the caller's map don't
		// reach this instance; the copy is shallow.
		this.confMap = new HashMap<String, String>(confMap);
	}

	/**
	 * Returns null for an empty body or an errCode other than 10000, while a missing errCode, data
	 * or conf throws JSONException to the caller. On success it may record an enhance start time,
	 * then wraps the conf map in a new instance.
	 */
	static SdkConfUpdater parseResponse(final SdkModule sdkModule, final String responseStr) throws JSONException {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{sdkModule, responseStr}, null, changeQuickRedirect, true,
				1205, new Class[]{SdkModule.class, String.class}, SdkConfUpdater.class);
		if (result.isSupported) {
			return (SdkConfUpdater) result.result;
		}
		if (TextUtils.isEmpty(responseStr)) {
			return null;
		}

		JSONObject response = new JSONObject(responseStr);

		response.toString(4);

		final int errCode = response.getInt("errCode");
		if (10000 != errCode) {  // 出错
			response.getString("errInfo");
			return null;
		}

		response.getInt("cost");
		final JSONObject body = response.getJSONObject("data");

		body.getInt("version");

		getConfVersion(sdkModule);//默认是1
		try{
			//confid 字段可以没有
			body.getString("confid");
		}catch (JSONException e){
		}
		getConfId(sdkModule);//默认是null

		final JSONObject conf    = body.getJSONObject("conf");
		new ConfParser();
		// The map built from "conf" is what this instance carries; av.enhance.enable is read from
		// it as a String.
		final Map confMap = ConfParser.toMap(conf);

		// pastEnabled stays false when there is no module, store or stored value, so a reply
		// enabling the feature counts as a change in that case.
		boolean pastEnabled = false;
		String enhanceEnableStr = (String)confMap.get("av.enhance.enable");
		if (!TextUtils.isEmpty(enhanceEnableStr)) {
			boolean nowEnabled = Boolean.parseBoolean(enhanceEnableStr);
			if (null != sdkModule) {
				KeyValueStore invokeConf = sdkModule.getStore();
				if (null != invokeConf) {
					// String.valueOf turns a missing stored value into "null", which parseBoolean
					// reads as false; only the text "true", in any case, yields true.
					String speObj =String.valueOf(invokeConf.get("av.enhance.enable"));
					if(!TextUtils.isEmpty(speObj)){
						pastEnabled = Boolean.parseBoolean(speObj);
					}

				}
			}

			// A start time is recorded only on a flip, such as stored "true" with reply "false",
			// or stored "false" or absent with reply "true"; equal values, or an empty reply
			// value, record nothing.
			if (nowEnabled != pastEnabled) {
				EnhanceStartRecorder.recordStartTime(sdkModule);
			}
		}

		return new SdkConfUpdater(confMap);
	}

	/**
	 * Hands the ciphertext and key to the shared CryptoFactory decryptor and returns its output
	 * unchanged.
	 */
	static String decrypt(final String encrypted, final AesKey key) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{encrypted, key}, null, changeQuickRedirect, true, 1209,
				new Class[]{String.class, AesKey.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		final String decrypted = CryptoFactory.getInstance().getDecryptor().decrypt(encrypted, key);
		return decrypted;
	}

	/**
	 * Merges every entry into the module store only when that store is an SdkConfig, then calls
	 * update() once after all puts. A null module or an empty map leaves the store untouched;
	 * updater must be non-null.
	 */
	static void applyConf(final SdkModule sdkModule, final SdkConfUpdater updater) {
		if (PatchProxy.proxy(new Object[]{sdkModule, updater}, null, changeQuickRedirect, true, 1206,
				new Class[]{SdkModule.class, SdkConfUpdater.class}, void.class).isSupported) {
			return;
		}
		final Map confMap = updater.confMap;
		if (null == sdkModule || confMap.isEmpty()) {
			return;
		}

		final KeyValueStore userConf = sdkModule.getStore();
		if (!(userConf instanceof SdkConfig)) {
			return;
		}

		final SdkConfig sdkConf = (SdkConfig)userConf;
		final Set keys = confMap.keySet();
		for (final String key : (Set<String>)keys) {
			final Object value = confMap.get(key);
			sdkConf.put(key, value);
		}

		sdkConf.update();
	}

	/**
	 * The period in "sdk.updateConfPeriod" is in hours; the stored value must be a String, or the
	 * cast throws ClassCastException, and numeric, or parseLong throws NumberFormatException.
	 */
	static boolean isUpdateDue(final SdkModule sdkModule) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{sdkModule}, null, changeQuickRedirect, true, 1201,
				new Class[]{SdkModule.class}, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		//配置更新间隔 单位--小时（未配置时使用默认值）
		long updateConfPeriod = defaultUpdatePeriod;

		Object configObj = sdkModule.getStore().get("sdk.updateConfPeriod");
		String configStr = "";
		if (null != configObj) {
			configStr = (String) configObj;
		}

		//获得配置项时间长度--单位为小时--转成毫秒计算
		if (!TextUtils.isEmpty(configStr)) {
			// For example "12" gives 12*60*60*1000 = 43,200,000 ms, while "0" makes the check due
			// whenever the clock has not moved backwards.
			updateConfPeriod = Long.parseLong(configStr) * 60 * 60 *1000;
		}

		final long nowTime  = System.currentTimeMillis();

		// A value of 0 is treated as never fetched; markUpdateTime is what writes this key.
		final long lastUpdateTime = sdkModule.getPreferences().getLong("last_update_sdk_conf_time");

		//从未拉取过配置 或者 距上次拉取的间隔 不小于 配置时间
		if (0 == lastUpdateTime || nowTime - lastUpdateTime >= updateConfPeriod) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true only for content_type 1, the value buildPostParameters sends; a missing or
	 * non-numeric field is caught and gives false.
	 */
	static boolean isEncryptedContent(JSONObject response) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 1210,
				new Class[]{JSONObject.class}, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		int type = -1;
		try {
			type = response.getInt("content_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (type == 1) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the 16-byte MD5 digest of appId in the platform default charset. An empty input or a
	 * missing MD5 provider yields a 16-byte zero array instead, so the length stays the same.
	 */
	private static byte[] md5Bytes(String appId) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, 1212,
				new Class[]{String.class}, byte[].class);
		if (result.isSupported) {
			return (byte[]) result.result;
		}
		if (TextUtils.isEmpty(appId)) {
			byte[]b = new byte[16];
			return b;
		}

		MessageDigest digest;

		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(appId.getBytes(Charset.defaultCharset()));

			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();

			byte[]b = new byte[16];
			return b;
		}
	}

	/**
	 * Needs non-empty "secret" and "api_version" fields; a missing field is caught and gives null,
	 * as does an empty one.
	 */
	static AesKey buildSecretKey(JSONObject resp) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{resp}, null, changeQuickRedirect, true, 1211,
				new Class[]{JSONObject.class}, AesKey.class);
		if (result.isSupported) {
			return (AesKey) result.result;
		}
		AesKey key = null;

		try {
			final String secret = resp.getString("secret");
			final String api_version = resp.getString("api_version");

			if (TextUtils.isEmpty(secret) || TextUtils.isEmpty(api_version)) {
				return null;
			}

			String tmp = secret + api_version;
			// The first argument is the MD5 digest of secret and the second is the uppercase short
			// MD5 hex of secret followed by api_version, as UTF-8 bytes; for example secret "s"
			// with api_version "2.0" hashes the text "s2.0".
			return AesCryptoFactory.createKey(md5Bytes(secret),
					Md5Utils.md5Short(tmp).toUpperCase(Locale.US).getBytes(Charset.forName("utf-8")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return key;
	}

	/**
	 * Stores the current time in milliseconds under "last_update_sdk_conf_time", restarting the
	 * interval that isUpdateDue measures.
	 */
	static void markUpdateTime(final SdkModule sdkModule) {
		if (PatchProxy.proxy(new Object[]{sdkModule}, null, changeQuickRedirect, true, 1202,
				new Class[]{SdkModule.class}, void.class).isSupported) {
			return;
		}
		final long nowTime  = System.currentTimeMillis();
		//记录配置拉取时间
		sdkModule.getPreferences().putLong("last_update_sdk_conf_time", nowTime);
	}

	static String getUpdateUrl(final SdkModule sdkModule) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{sdkModule}, null, changeQuickRedirect, true, 1203,
				new Class[]{SdkModule.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}

		// Built-in endpoint, used unless "sdk.updateConfUrl" holds a non-empty String.
		String url = HexXorDecoder.decode("68747470733a2f2f6373652e61766c79756e2e636f6d2f636f6e662fb6a703bde5ee539b2b9d");

		Object configObj = sdkModule.getStore().get("sdk.updateConfUrl");
		String configStr = "";
		if (null != configObj) {
			configStr = (String) configObj;
		}
		if(!TextUtils.isEmpty(configStr)){
			url = configStr;
		}
		return url;
	}

	/**
	 * Builds the request body with appid, sdk.pkg, uid, version, api_version "2.0", content_type
	 * 1, an optional confid, secret and time_stamp. On JSONException it logs and returns whatever
	 * json holds, which is null if the failure came before the object was created.
	 */
	static JSONObject buildPostParameters(final SdkModule sdkModule) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{sdkModule}, null, changeQuickRedirect, true, 1204,
				new Class[]{SdkModule.class}, JSONObject.class);
		if (result.isSupported) {
			return (JSONObject) result.result;
		}
		JSONObject json = null;
		try {
			String pkg = sdkModule.getContext().getPackageName();
			//秒级

			String tmStamp = Long.toString(System.currentTimeMillis()/1000);
			String md5Key = sdkModule.getAppInfo().getKey();
			String appKey = sdkModule.getContext().getPackageName();
			String appId = "error";
			// tmStamp above is in seconds, so 12345678 ms gives "12345". appid is the lowercase
			// MD5 of the uppercase package name plus the uppercase app key, falling back to
			// "error" when either part or the hash is empty, so appId is never empty after this
			// block.
			if (!TextUtils.isEmpty(md5Key) && !TextUtils.isEmpty(appKey)) {
				appId = appKey.toUpperCase(Locale.US) + md5Key.toUpperCase(Locale.US);
				appId = Md5Utils.md5(appId);
				appId = appId.toLowerCase(Locale.US);

				if (TextUtils.isEmpty(appId)) {
					appId = "error";
				}
			}
			json = new JSONObject();
			json.putOpt("appid", appId);
			json.putOpt("sdk.pkg", pkg);
			json.putOpt("uid", UdidProvider.getUdid128(sdkModule.getContext()));
			// Sends the stored conf.version, which is 1 when unset, and below that the stored
			// conf.id only when it is present.
			json.putOpt("version", getConfVersion(sdkModule));
			json.putOpt("api_version", "2.0");
			json.putOpt("content_type", 1);

			String confId = getConfId(sdkModule);
			if(!TextUtils.isEmpty(confId)){
				json.putOpt("confid", confId);
			}

			Object configObj = sdkModule.getStore().get("sdk.confUpdateKey");
			String configStr = "";
			if (null != configObj) {
				configStr = (String) configObj;
			}

			String key = configStr;
			if (TextUtils.isEmpty(key)) {
				key = "";
			}
			String secret = "";
			// Always true, since appId is never empty here. secret is the uppercase MD5 of appId,
			// tmStamp and the "sdk.confUpdateKey" value; for example appId "a", tmStamp "12345"
			// and key "k" hash the text "a12345k".
			if (!TextUtils.isEmpty(appId)) {
				secret = appId + tmStamp + key;
				secret = Md5Utils.md5(secret);
				secret = secret.toUpperCase(Locale.getDefault());
			}

			json.putOpt("secret", secret);
			// The same seconds value used inside secret, sent as a number.
			json.putOpt("time_stamp", Long.parseLong(tmStamp));

			json.toString(4);

		} catch (JSONException e) {
			Logger.error("UpdateSdkConf", "getPostParameter meets exception", e);
		}

		return json;
	}

	/**
	 * Reads "conf.version" as a String and parses it, defaulting to 1 when absent or empty;
	 * non-numeric text throws NumberFormatException.
	 */
	private static int getConfVersion(final SdkModule sdkModule) {
		int versionInt = 1;
		PatchProxyResult result = PatchProxy.proxy(new Object[]{sdkModule}, null, changeQuickRedirect, true, 1207,
				new Class[]{SdkModule.class}, int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		String version = null;
		Object configObj = sdkModule.getStore().get("conf.version");
		String configStr = "";
		if (null != configObj) {
			configStr = (String) configObj;
		}
		version = configStr;
		if (!TextUtils.isEmpty(version)) {
			versionInt = Integer.parseInt(version);
		}

		return versionInt;
	}

	/**
	 * Returns "conf.id" when it is a non-empty String and null otherwise, so callers test for
	 * emptiness rather than compare with "".
	 */
	private static String getConfId(final SdkModule sdkModule) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{sdkModule}, null, changeQuickRedirect, true, 1208,
				new Class[]{SdkModule.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String confid = null;
		Object configObj = sdkModule.getStore().get("conf.id");
		String configStr = "";
		if (null != configObj) {
			configStr = (String) configObj;
		}
		confid = configStr;
		if (!TextUtils.isEmpty(confid)) {
			return confid;
		}

		return null;
	}
}
