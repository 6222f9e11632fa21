/*
 * Enumerates native libraries. Each constant carries the name used to load it, an associated class
 * name string, a short alias string, and a flag read through isX86SoInAPK. toString returns the
 * load name, so a constant concatenated into a string yields that name. getKGSO maps a library
 * name back to its constant.
 */
package com.zaltatro.common.player.relinker;

/**
 * 接了平台 SO 的 ENUM
 */
public enum KGSO {
	LIB_APKPATCHLIBRARY("ApkPatchLibrary", "net.wequick.small.PatchUtils", "k0",true),
	LIB_ENCRYPT2("encrypt2", "com.zaltatro.common.utils.SecureSignShareUtils", "k1",false),
	LIB_ENTRYEXSTD("entryexpro", "com.zaltatro.common.utils.SecureSignShareUtils", "k2",false),
	LIB_FDK_AAC("fdk-aac", "fdk-aac", "k3",false),
	LIB_FFMPEG("ffmpeg", "ffmpeg", "k4",false),
	LIB_FP("fp", "com.zaltatro.framework.musichunter.fp2013.Fingerprint2013", "k5",false),
	LIB_JENGINE("jengine", "com.zaltatro.common.filemanager.downloadengine.Engine", "k6",false),
	LIB_KUGOUPLAYER("kugouplayer", "com.zaltatro.common.player.kgplayer", "k7",false),
	LIB_LENCRYPTION("Lencryption", "com.zaltatro.common.player.kugouplayer.Lencryption", "k8",false),
	LIB_NDKBITMAP("ndkbitmap", "ndkbitmap", "k9",false),
	LIB_OPENCORE_AMRNB("opencore-amrnb", "opencore-amrnb", "k10",false),
	LIB_RTMP("rtmp", "rtmp", "k11",false),
	LIB_STDREDI("stdredi", "com.zaltatro.android.redirect.Redirecter", "k12",false),
	LIB_WEIBOSDKCORE("weibosdkcore", "weibosdkcore", "k13",false),
	LIB_KGKEY("kgkey","com.zaltatro.common.utils.KGKey","k14",true),
	LIB_KGUO("kguo","com.zaltatro.framework.common.utils.UninstallObserver","k15",true),
	LIB_MMANDKSIGNATURE("MMANDKSignature","MMANDKSignature","k16",true),
	LIB_ZBAR("zbar", "com.zbar.lib.ZbarManager", "k17",false),
	/**
	 * Several constants share a soClass: effect0 and viper4android both name
	 * EffectInstanceCreator, which loads them by effect type.
	 */
	LIB_VIPER4ANDROID("viper4android", "com.zaltatro.common.player.kugouplayer.effect.EffectInstanceCreator", "k19",false),
	LIB_FPH("fph", "com.zaltatro.framework.musichunter.fp2013.Fingerprint2013", "k20",false),
	LIB_J("j", "com.zaltatro.common.player.kugouplayer.j", "k21",false),
	LIB_X264("x264", "x264", "k22",false),
	LIB_LIVEPLAYER("liveplayer", "com.zaltatro.fanxing.svcoreplayer.svplayer.SVPlayController", "k24",false),
	LIB_BEAUTY("beauty", "beauty", "k25",false),
	LIB_SESSION("session", "session", "k26",false),
	LIB_SQLITEX("sqliteX", "sqlite", "k27",true),
	LIB_SHINE("shine", "shine", "k28",false),
	LIB_SVPLAYER("svplayer", "svplayer", "k29",false),
	LIB_YUV("yuv", "svplayer.yuv", "k30",false),
	LIB_EFFECT0("effect0", "com.zaltatro.common.player.kugouplayer.effect.EffectInstanceCreator", "k31",false),
	LIB_MINI_YUV_DECODER("mini_yuv_decoder", "mini_yuv_decoder", "k32",true),
	LIB_FXPLAYER("fxplayer","fxplayer","k33",false),
	LIB_KALDITEST("kalditest","kalditest","k34",false);


	/**
	 * These fields are set only by the constructor and have no setters.
	 */
	private String name;
	private String soClass;
	private String simpleName;
	private boolean x86SoInAPK;

	private KGSO(String name, String soClass,String simpleName,boolean inApk) {
		this.name = name;
		this.soClass = soClass;
		this.simpleName = simpleName;
		this.x86SoInAPK = inApk;
	}

	public String getName() {
		return name;
	}

	public String getSoClass() {
		return soClass;
	}

	@Override
	public String toString() {
		return name;
	}
	/**
	 * 获取混淆过的Name
	 */
	public String getSimpleName(){
		return simpleName;
	}

	/**
	 * @return the x86SoInAPK
	 */
	public boolean isX86SoInAPK() {
		return x86SoInAPK;
	}

	/**
	 * Builds the constant's name by replacing hyphens with underscores, upper-casing, and adding
	 * the prefix LIB_. For example, "fdk-aac" becomes LIB_FDK_AAC and "sqliteX" becomes
	 * LIB_SQLITEX. An unmatched name makes valueOf throw IllegalArgumentException, and a null name
	 * throws NullPointerException at replace.
	 */
	public static KGSO getKGSO(String libName){
		libName = libName.replace("-", "_").toUpperCase();
		return KGSO.valueOf("LIB_"+libName);
	}
}
