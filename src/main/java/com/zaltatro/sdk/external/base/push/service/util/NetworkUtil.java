/*
 * Answers network questions for the push service: whether any network is connected, the host or
 * host:port part of a URL, and a short label for the current connection. getCurrentNetworkName
 * builds on getNetworkType4G, which maps the active connection to one of the NetworkType strings.
 * For Wi-Fi it appends the SSID after stripping quotes and passing it through EncodeMvFileName.
 */
package com.zaltatro.sdk.external.base.push.service.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 网络相关的工具类
 * 
 */
public class NetworkUtil {
	/**
	 * A null context, no active network, or a NullPointerException from a missing
	 * ConnectivityManager all give false.
	 */
	public static boolean isNetworkConected(Context context) {
		if (context != null) {
			ConnectivityManager cm;
			try {
				cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
				return activeNetInfo != null && activeNetInfo.isConnected();
			} catch (NullPointerException e) {
				InternalLogUtil.e("NetworkUtil", Log.getStackTraceString(e));
				return false;
			}
		}
		return false;
	}

	/**
	 * 从url上解析服务器地址
	 */
	public static String getServerOfUrl(String url) {
		URI uri;
		try {
			uri = new URI(url);
			int port = uri.getPort();
			if (port < 0) {
				return uri.getHost();
			} else {
				return uri.getHost() + ":" + port;
			}
		} catch (URISyntaxException e) {
			return null;
		}
	}

	/**
	 * 从server中获取host
	 */
	public static String getHostFromServer(String server) {
		if (TextUtils.isEmpty(server))
			return "";

		// Cuts at the first colon, so "a.com:8080" gives "a.com", and a server without a port
		// comes back unchanged.
		int end = server.indexOf(':');
		if (end < 0)
			return server;
		return server.substring(0, end);
	}

	public static String getHostOfUrl(String url) {
		if (TextUtils.isEmpty(url))
			return "";
		// getHostFromServer turns a null from getServerOfUrl into "", so this method never returns
		// null.
		return getHostFromServer(getServerOfUrl(url));
	}

	/**
	 * 当前网络状态
	 * 
	 * 
	 */
	public class NetworkType {
		/**
		 * Numeric codes defined alongside the string labels. getNetworkType4G returns the string
		 * constants themselves rather than copies.
		 */
		public static final int NET_OTHER_INT = 0;
		public static final int NET_4G_INT = 1;
		public static final int NET_WIFI_INT = 2;
		public static final int NET_3G_INT = 3;
		public static final int NET_2G_INT = 4;

		public static final String NET_3G = "3G";
		public static final String NET_4G = "4G";
		public static final String NET_2G = "2G";
		public static final String WIFI = "wifi";
		public static final String UNKNOWN = "unknown";
		public static final String NONETWORK = "nonetwork";

		public static final String NET_2G_CMWAP = "cmwap";
		public static final String NET_2G_CMNET = "cmnet";
	}

	// 获取当前网络的名称 wifi-ssid , 2g/3g/4g
	public static String getCurrentNetworkName(Context context) {
		String netType = getNetworkType4G(context);
		// The == test compares references, which works because getNetworkType4G returns the
		// NetworkType.WIFI constant itself. Ethernet is also labelled wifi, so an Ethernet
		// connection goes down this path and queries WifiManager as well.
		if (netType == NetworkType.WIFI) {
			try {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wm != null) {
					WifiInfo info = wm.getConnectionInfo();
					if (info != null) {
						String ssid = info.getSSID();
						if (!TextUtils.isEmpty(ssid)) {
							// Quotes are removed first, then characters that are reserved in file
							// names become full-width forms and semicolons are dropped. A quoted
							// SSID Home:5G ends up as "Home：5G".
							ssid = EncodeMvFileName(ssid.replace("\"", "").replace("'", ""));
							ssid = ssid.replace(";", "");
						}
						// An empty or null SSID is appended as it is, giving "wifi-" or
						// "wifi-null". Any exception leaves the plain "wifi" label.
						netType = netType + "-" + ssid;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return netType;
	}

	/**
	 * 获取当前网络类型
	 */
	private static String getNetworkType4G(Context context) {
		String netType = NetworkType.WIFI;
		int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		ConnectivityManager connectivityManager = null;

		try {
			if (context != null)
				connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// No ConnectivityManager, or a failure reading the active network, gives "unknown". No
		// active network gives "nonetwork", and Wi-Fi or Ethernet gives "wifi". Any other
		// transport is classified by the telephony network type.
		if (connectivityManager == null) {
			return NetworkType.UNKNOWN;
		} else {
			NetworkInfo networkInfo;
			try {
				networkInfo = connectivityManager.getActiveNetworkInfo();
			} catch (Exception e) {
				return NetworkType.UNKNOWN;
			} catch (OutOfMemoryError e2) {
				return NetworkType.UNKNOWN;
			}

			if (networkInfo == null) {
				return NetworkType.NONETWORK;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = NetworkType.WIFI;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
				netType = NetworkType.WIFI;
			} else {
				// 3G is the default for mobile connections. If getNetworkType throws
				// SecurityException, networkType stays NETWORK_TYPE_UNKNOWN. That value, like any
				// other unlisted code, reaches the default branch, which logs it and keeps "3G".
				netType = NetworkType.NET_3G;
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				try {
					networkType = telephonyManager.getNetworkType();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					netType = NetworkType.NET_2G;
					break;

				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
					netType = NetworkType.NET_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = NetworkType.NET_4G;
					break;
				default:
					InternalLogUtil.d("kugou", "getNetworkType returns a unknown value:" + networkType);
					break;
				}
			}
		}
		return netType;
	}

	/**
	 * 编码文件名并去除一些文件名敏感的字符
	 */
	private static String EncodeMvFileName(String strRelativeMvFileName) {
		// Replaces characters reserved in file names with full-width lookalikes, for example "/"
		// with "／" and "|" with "｜". A null or empty input returns "". getCurrentNetworkName
		// strips quotes before calling this, so the double-quote replacement never applies on that
		// path.
		if (TextUtils.isEmpty(strRelativeMvFileName)) {
			return "";
		}

		strRelativeMvFileName = strRelativeMvFileName.replace("/", "／");
		strRelativeMvFileName = strRelativeMvFileName.replace("*", "×");
		strRelativeMvFileName = strRelativeMvFileName.replace("?", "？");
		strRelativeMvFileName = strRelativeMvFileName.replace("<", "＜");
		strRelativeMvFileName = strRelativeMvFileName.replace(">", "＞");
		strRelativeMvFileName = strRelativeMvFileName.replace(":", "：");
		strRelativeMvFileName = strRelativeMvFileName.replace("\"", "＂");
		strRelativeMvFileName = strRelativeMvFileName.replace("\\", "＼");
		strRelativeMvFileName = strRelativeMvFileName.replace("|", "｜");

		return strRelativeMvFileName;
	}

}
