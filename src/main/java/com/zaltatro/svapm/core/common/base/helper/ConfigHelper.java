/*
 * Holds the app's URL and settings configuration as one in-memory JSON object and loads it lazily.
 * The first getter or setter call goes through initConfig. That decodes Base64 JSON stored under
 * "data" in the "app_url_config" preferences, falls back to an empty object, and then overlays the
 * video upload URLs from a separate preferences file. Setters change only the in-memory object,
 * except the video base URL, which is also saved. A second part keeps a list of ack-retry path
 * fragments, filled on first query from its own preferences or from a built-in list, and checks
 * URLs against it by substring.
 */
package com.zaltatro.svapm.core.common.base.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.svapm.common.base.SVApmAppController;
import com.zaltatro.svapm.common.utils.Base64Utils;
import com.zaltatro.svapm.common.utils.FxLog;
import com.zaltatro.svapm.common.utils.UrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {

	private static final String TAG = "ConfigHelper";
	/**
	 * Null until the first initConfig, and replaced whole by setupConfigFromJson. Getters read it
	 * under the class lock.
	 */
	private static JSONObject configMap;

	private static final String CONFIG_NAME = "app_url_config";
	private static final String VIDEO_NAME = "video_url_config";
	private static final String KEY_DATA = "data";
	private static final String KEY_URL = "request_url";
	private static final String KEY_TIMES = "last_modify_time";
	private static final String KEY_LAST_REQUEST_TIME = "last_request_time";
	private static final int MAX_RETRY_TIMES = 3;

	/**
	 * Copy-on-write, so the loop in inAckRetryWhiteList can iterate while setupAckConfig clears
	 * and refills the list.
	 */
	private static List<String> sAckRetryWhiteList = new CopyOnWriteArrayList<String>();

	private static volatile boolean isConfigRequesting;

	public static class UpdateConfigEvent {
	}

	public static class ConfigChangeEvent {
	}

	private static int retryTimes = 0;

	/**
	 * Order matters here. The empty-object fallback must be in place before initViewVideoUploadUrl
	 * runs, because that method calls initConfig, which would enter init again if configMap were
	 * still null. The video URLs are applied last, so the saved video base overrides any such keys
	 * in the stored JSON.
	 */
	private static void init(Context context) {
		if (context != null) {
			SharedPreferences sp = getConfig(context);
			String config = sp.getString(KEY_DATA, null);
			if (!TextUtils.isEmpty(config)) {
				try {
					String decode = new String(Base64Utils.decode(config));
					setupConfigFromJson(decode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		synchronized (ConfigHelper.class) {
			if (configMap == null) {
				configMap = new JSONObject();
			}
		}

		initViewVideoUploadUrl(context);
	}

	private static void setupConfigFromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			synchronized (ConfigHelper.class) {
				// If parsing throws, the previous configMap is kept, or stays null so that init
				// can supply the empty object.
				configMap = new JSONObject(json);
				// The bss image base URL is handed to UrlUtils on each successful parse, with the
				// default applied when the key is absent.
				UrlUtils.setBssBaseUrl(configMap.optString("pic_bss_base_url", "http://bss.image.example"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setServiceUrl(String url) {
		// initConfig runs first so the stored config is already loaded and cannot later overwrite
		// this key. The value is not saved and lasts only as long as this configMap.
		initConfig();
		try {
			configMap.put("service_base_url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setMpsServiceUrl(String url) {
		initConfig();
		try {
			configMap.put("service_mps_url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setPlayServiceUrl(String url) {
		initConfig();
		try {
			configMap.put("service_play_url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setKugouLiveServiceUrl(String url) {
		initConfig();
		try {
			configMap.put("kglive_service_url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setKugouLiveShareUrl(String url) {
		initConfig();
		try {
			configMap.put("kugoulive_live_share_url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setReactNativeServiceUrl(String url) {
		initConfig();
		try {
			configMap.put("react_native_server_url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setVideoUploadBaseUrl(Context context, String url) {
		initConfig();
		try {
			configMap.put("service_video_cloud_base_url", url);
			configMap.put("service_video_cloud_upload_url", url + "/video/stream");
			configMap.put("service_video_cloud_chunk_upload_url", url + "/video/part");

			SharedPreferences.Editor editor = context.getApplicationContext()
					.getSharedPreferences(VIDEO_NAME, Context.MODE_PRIVATE).edit();
			editor.putString("service_video_cloud_base_url", url);
			editor.apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 未保存时使用默认上传地址
	 *
	 * @param context
	 */
	public static void initViewVideoUploadUrl(Context context) {
		if (context == null) {
			return;
		}
		initConfig();
		try {
			// Used when setVideoUploadBaseUrl has never saved a base.
			String url = context.getApplicationContext().getSharedPreferences(VIDEO_NAME, Context.MODE_PRIVATE)
					.getString("service_video_cloud_base_url", "http://upload.video.example:80");
			configMap.put("service_video_cloud_base_url", url);
			configMap.put("service_video_cloud_upload_url", url + "/video/stream");
			configMap.put("service_video_cloud_chunk_upload_url", url + "/video/part");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void cleanConfig(Context context) {
		// Clears only the saved app config. The in-memory configMap and the saved video base URL
		// are left as they are.
		getConfig(context).edit().clear().apply();
	}

	private static SharedPreferences getConfig(Context context) {
		return context.getApplicationContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getAckConfig(Context context) {
		return context.getApplicationContext().getSharedPreferences(ACK_CONFIG_NAME, Context.MODE_PRIVATE);
	}

	private static void initConfig() {
		// Once configMap is set, this path never reads the preferences again, so later changes to
		// them take effect only in a new process.
		if (configMap == null) {
			init(SVApmAppController.getApplication());
		}
	}

	public static String getString(String key, String defaultValue) {
		initConfig();
		synchronized (ConfigHelper.class) {
			// The org.json opt* methods return the default when the key is missing or its value
			// cannot be converted; a stored string "12" is still read as 12 by getInt.
			return configMap.optString(key, defaultValue);
		}
	}

	public static int getInt(String key, int defaultValue) {
		initConfig();
		synchronized (ConfigHelper.class) {
			return configMap.optInt(key, defaultValue);
		}
	}

	public static double getDouble(String key, double defaultValue) {
		initConfig();
		synchronized (ConfigHelper.class) {
			return configMap.optDouble(key, defaultValue);
		}
	}

	public static long getLong(String key, long defaultValue) {
		initConfig();
		synchronized (ConfigHelper.class) {
			return configMap.optLong(key, defaultValue);
		}
	}

	// ---------------------------------ack白名单支持----------------------------------------
	private static final String ACK_CONFIG_NAME = "ack_white_list_config";

	private static boolean isAckConfigRequesting = false;

	/**
	 * Expects JSON like {"plist":"/a,/b"}. A missing plist reads as "" and leaves the list empty.
	 * Invalid JSON throws before clear, so the current list is kept.
	 */
	private static void setupAckConfig(String urlConfig) {
		if (TextUtils.isEmpty(urlConfig)) {
			return;
		}
		try {
			JSONObject mJsonObject = new JSONObject(urlConfig);
			String plist = mJsonObject.optString("plist");
			String[] urlList = plist.split(",");

			// split always returns at least one element, so an empty plist yields a single ""
			// entry. Blank entries are skipped, since they would match every URL through contains.
			if (urlList.length > 0) {
				sAckRetryWhiteList.clear();
				List<String> whiteList = new ArrayList(urlList.length);
				for (String s : urlList) {
					if (!TextUtils.isEmpty(s.trim())) {
						whiteList.add(s.trim());
					}
				}
				sAckRetryWhiteList.addAll(whiteList);
				FxLog.d(TAG, sAckRetryWhiteList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean inAckRetryWhiteList(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		if (sAckRetryWhiteList.isEmpty()) {
			// 尝试从sp中读取一次
			SharedPreferences ackConfig = getAckConfig(SVApmAppController.getApplication());
			String decode = null;
			String config = ackConfig.getString(KEY_DATA, null);
			if (!TextUtils.isEmpty(config)) {
				try {
					decode = new String(Base64Utils.decode(config));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// decode is null both when nothing is saved and when Base64 decoding failed; either
			// way the built-in path list is used.
			if (decode == null) {
				JSONObject json = new JSONObject();
				try {
					json.put("plist", "/gift/sendMoneyGift," + "/gift/sendStar," + "/gift/sendBigGift,"
							+ "/gift/sendStorageGift," + "/gift/sendAlbumGift," + "/gift/openLuckyBox,"
							+ "/gift/buyMount," + "/mps/mobileLive/sendGift," + "/mps/showLive/sendGiftstar,"
							+ "/logic/shake/getMyShakeLottery," + "/mps/finance/exchangeCoin,"
							+ "/mps/finance/beanSettlement," + "/kugoulive/gift/gifts,"
							+ "/kugoulive/giftstar/sendGiftStar," + "/room/buySpeeder," + "/user/openStarCard,"
							+ "/user/openVip");
					decode = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			setupAckConfig(decode);
		}
		if (!sAckRetryWhiteList.isEmpty()) {
			for (String s : sAckRetryWhiteList) {
				if (url.contains(s)) {
					return true;
				}
			}
		}
		return false;
	}

}
