/*
 * Collects the string keys, and some fixed values, used when attaching parameters to an uploaded
 * performance record, plus numeric player error codes. Several constants share one string; for
 * example, EXT_PARAM_TE and EXT_PARAM_FXTE are both "te" and the two position keys are both
 * "position", so putting both into one map keeps only the last value. Interface fields are
 * implicitly static final compile-time constants, so callers inline these values and must be
 * recompiled after any change.
 */
package com.zaltatro.svapm.core.apm;

public interface IUploadField {

	String EXT_PARAM_TE = "te";
	String EXT_PARAM_DATETIME = "datetime";
	String EXT_PARAM_LOADTIME = "loadtime";
	String EXT_PARAM_DELAY = "delay";
	String EXT_PARAM_FORMAT = "format";
	String EXT_PARAM_FILE_RATE = "file_rate";
	String EXT_PARAM_TAB = "tab";
	String EXT_PARAM_STY = "sty";
    String EXT_PARAM_STATE = "state";
	String EXT_PARAM_HASH = "hash";
	String EXT_PARAM_STATE1 = "state_1";
	String EXT_PARAM_STATE2 = "state_2";
	String EXT_PARAM_PRIVILEGE = "privilege";
	String EXT_PARAM_POSITION = "position";
	String EXT_PARAM_USERDEFINED = "userdefined";

	String EXT_PARAM_KTV_DATETIME = "ktv_datetime";

	String EXT_PARAM_SYNC = "sync";
	String EXT_PARAM_SYNC_COUNT = "count";
	String EXT_PARAM_UPLOAD_FAST = "fast";

	String EXT_PARAM_SID = "streamid";
	String EXT_FX_ROOM_ID = "room_id";
	String EXT_M_TYPE = "m_type";
	String EXT_FX_GIFT_ID = "room_id";
	String EXT_TRANSACTION = "transaction";
	String EXT_PARAM_PLUGIN_VERSION = "pluginVersion";
	String EXT_PARAM_GIFTTYPE = "giftType";

	String EXT_PARAM_D = "d";
	String EXT_PARAM_PARA1 = "para1";
	String EXT_PARAM_PARA2 = "para2";
	String EXT_PARAM_PARA3 = "para3";
	String EXT_PARAM_3RD = "3rd";
	String EXT_PARAM_IS_COLD_BOOT = "isColdBoot";
	String EXT_PARAM_HAS_LOAD_CLASS = "hasLoadClass";

	String EXT_PARAM_FS = "fs";
	String EXT_PARAM_BUF_CNT = "buf_cnt";
	String EXT_PARAM_BUF_TIME = "buf_time";
	String EXT_PARAM_SF = "sf";
	String EXT_PARAM_SS = "ss";
	String EXT_PARAM_SBR = "sbr";
	String EXT_PARAM_SAP = "sap";
	String EXT_PARAM_AD_IND = "ad_ind";
	String EXT_PARAM_SEQ = "seq";
	String EXT_PARAM_SOURCE = "source";
	String EXT_PARAM_AUDITION = "audition";

	String EXT_PARAM_FXTE = "te";
	String EXT_PARAM_FXUID = "fxuid";
	String EXT_PARAM_FXPOSITION = "position";
	String EXT_PARAM_PARA = "para";
	String EXT_PARAM_FXVIP_TYPE = "fxvip_type";

	/**
	 * Codes run without gaps from 0, meaning no error, up to 19, so a received int can be checked
	 * against that range.
	 */
	public static class KPlayerErrorType {
		public static final int KPLAYER_ERROR_NONE = 0;
		public static final int KPLAYER_ERROR_NO_SUCH_FILE = 1;
		public static final int KPLAYER_ERROR_BROKEN_FILE = 2;
		public static final int KPLAYER_ERROR_CONNECT_FAILED = 3;
		public static final int KPLAYER_ERROR_NOSTREAM = 4;
		public static final int KPLAYER_ERROR_UNKNOWN = 5;
		public static final int KPLAYER_ERROR_WRITEFRAME_FAILED = 6;
		public static final int KPLAYER_GETAUDIO_ERROR = 7;
		public static final int KPLAYER_ERROR_CREATEPLAYER_FAILED = 8;
		public static final int KPLAYER_ERROR_CREATERECORDER_FAILED = 9;
		public static final int KPLAYER_ERROR_READ_FRAME_ERROR = 10;
		public static final int KPLAYER_ERROR_STREAMINFO_ERROR = 11;
		public static final int KPLAYER_ERROR_MERGER_ERROR = 12;


		public final static int KPLAYER_ERROR_VIDEO_BUFFERQUEUE_FULL = 13;
		public final static int KPLAYER_ERROR_AUDIO_BUFFERQUEUE_FULL = 14;
		public final static int KPLAYER_ERROR_WRITE_TRAILER_ERROR = 15;
		public final static int KPLAYER_ERROR_WRITE_HEAD_ERROR = 16;

		public final static int KPLAYER_ERROR_CHANGE_VOIP_ERROR = 17;
		public final static int KPLAYER_ERROR_CREATE_HARDWARE_DECODE_ERROR = 18;
		public final static int KPLAYER_ERROR_HARDWARE_DECODE_EXCEPTION = 19;

	}

	interface APM_KG_THIRD_LOGIN {
		/**
		 * Each login source is a digit string stored under the key "tab"; the room tabs below
		 * reuse the same key with their own digits, so the value alone does not tell the two
		 * groups apart.
		 */
		interface TAB {
			String KEY = "tab";
			String WEIBO = "1";
			String QQ = "2";
			String WECHAT = "3";
		}
	}

	interface APM_ROOM {
		String KEY_ROOM_ID = "room_id"; //房间号
		interface TAB {
			String KEY = "tab";
			String COMMON_ROOM = "1";//公共房
			String MOBILE_ROOM = "2";
			String KUGOULIVE_ROOM = "3";
			String KUGOULIVE_CHAT_ROOM = "4";
			String NEW_KUGOULIVE_ROOM = "5";
		}
	}

	interface APM_COMMON {
		/**
		 * These nested keys repeat the top-level EXT_PARAM_FS, EXT_PARAM_PARA, EXT_PARAM_PARA1 and
		 * EXT_PARAM_PARA2 values, so either spelling reaches the same field.
		 */
		interface FS {
			String KEY = "fs";
		}
		interface PARA {
			String KEY = "para";
		}
		interface PARA1 {
			String KEY = "para1";
		}
		interface PARA2 {
			String KEY = "para2";
		}
	}
}
