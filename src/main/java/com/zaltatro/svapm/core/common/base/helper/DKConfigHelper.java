/*
 * Keeps a second, separate app configuration as one in-memory JSON object. On the first getter
 * call, initConfig decodes Base64 JSON saved under "dk_app_config_data" in the
 * "dk_app_base_config" preferences, falling back to an empty object. Typed getters then read
 * values from that object under the class lock. Callers pass key names, such as the constants in
 * Key, together with a default.
 */
package com.zaltatro.svapm.core.common.base.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.svapm.common.base.SVApmAppController;
import com.zaltatro.svapm.common.utils.Base64Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DKConfigHelper {

	private static final String TAG = "DKConfigHelper";
	private static JSONObject configMap;

	private static final String CONFIG_NAME = "dk_app_base_config";
	private static final String KEY_CONFIG_DATA = "dk_app_config_data";

	private static final String KEY_LAST_REQUEST_TIME = "last_request_time";
	private static final int MAX_RETRY_TIMES = 3;
	//H5版本的来源
	public static String h5Source;
	public static class DKUpdateConfigEvent {
	}

	public static class DKConfigChangeEvent {
	}

	/**
	 * Serves only as a holder for string constants. Each value is the JSON key that callers pass
	 * to the getters.
	 */
	public @interface Key {
		String privacy = "privacy";
		// 本地默认MIME类型
		String MIME_TYPE = "def_mime_type";
		//Falog白名单用户
		String FALOG_CONFIG_USERS = "falog_config_users";

		String falog_cu_internal = "falog_cu_internal";

		String video_save_photo_kadian = "video_save_photo_kadian";

		String video_save_photo_general = "video_save_photo_general";

		String        sv_strand_video_share_show = "sv_strand_video_share_show";
		String        sv_guide_user_type         = "sv_kadian_guide_user_type";
		String        sms_code_pattern           = "sms_code_pattern";
		String        sms_msg_pattern            = "sms_msg_pattern";
		String        sms_number                 = "sms_number";
		String        share_channel              = "share_channel";
		String        share_mode_a_desc          = "share_mode_a_desc";
		String        share_mode_b_desc          = "share_mode_b_desc";
		//falog日志采样率
		String        FALOG_SAMPLE               = "falog_sample";
		String        integralConf_entryEnable   = "integralConf_entryEnable";
		String        integralConf_warnedFlagEnable = "integralConfgit _warnedFlagEnable";

		String is_so_log = "is_so_log";

		// 是否使用新的音视频分片上传策略
		String use_new_chunk_strategy = "use_new_chunk_strategy";

		String sv_show_cc_appointment = "sv_show_cc_appointment";

		String device_fingerprint_switch = "device_fingerprint_switch";

		String enable_sms_read = "enable_sms_read";

		String sv_rcv_switch = "sv_rcv_switch";

		String enable_kg_quick_login = "enable_kg_quick_login";
	}

	private static volatile boolean isConfigRequesting;

	private static int retryTimes = 0;

	/**
	 * Parses the saved config first, then puts an empty object in place when nothing was saved or
	 * decoding or parsing failed. This leaves configMap non-null for the getters.
	 */
	private static void init(Context context) {
		if (context != null) {
			SharedPreferences sp = getConfig(context);
			String config = sp.getString(KEY_CONFIG_DATA, null);
			if (!TextUtils.isEmpty(config)) {
				try {
					String decode = new String(Base64Utils.decode(config));
					setupConfigFromJson(decode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		synchronized (DKConfigHelper.class) {
			if (configMap == null) {
				configMap = new JSONObject();
			}
		}

	}

	private static SharedPreferences getConfig(Context context) {
		return context.getApplicationContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A parse failure keeps the previous configMap, or leaves it null so that init can create the
	 * empty object.
	 */
	private static void setupConfigFromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			synchronized (DKConfigHelper.class) {
				configMap = new JSONObject(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the saved data. The loaded configMap stays in use until the process restarts.
	 */
	public static void cleanConfig(Context context) {
		getConfig(context).edit().clear().apply();
	}


	/**
	 * The saved data is read at most once along this path, because configMap is non-null
	 * afterwards.
	 */
	private static void initConfig() {
		if (configMap == null) {
			init(SVApmAppController.getApplication());
		}
	}

	public static String getString(String key, String defaultValue) {
		initConfig();
		synchronized (DKConfigHelper.class) {
			return configMap.optString(key, defaultValue);
		}
	}

	public static int getInt(String key, int defaultValue) {
		initConfig();
		synchronized (DKConfigHelper.class) {
			return configMap.optInt(key, defaultValue);
		}
	}

	public static double getDouble(String key, double defaultValue) {
		initConfig();
		synchronized (DKConfigHelper.class) {
			return configMap.optDouble(key, defaultValue);
		}
	}

	/**
	 * org.json optBoolean accepts a boolean or the strings "true" and "false" in any case; any
	 * other value gives the default. optBolean below reads the config the same way.
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		initConfig();
		synchronized (DKConfigHelper.class) {
			return configMap.optBoolean(key, defaultValue);
		}
	}

	public static long getLong(String key, long defaultValue) {
		initConfig();
		synchronized (DKConfigHelper.class) {
			// optLong also converts numeric strings and doubles, cutting off any fraction, so
			// "12.9" reads as 12.
			return configMap.optLong(key, defaultValue);
		}
	}

	public static boolean optBolean(String key, boolean defaultValue) {
		initConfig();
		synchronized (DKConfigHelper.class) {
			return configMap.optBoolean(key, defaultValue);
		}
	}

}
