/*
 * Fetches the ACK configuration from a server and reports how that request went to the
 * network-quality statistics. The constructor picks a random per-instance key; requestAckService
 * sends that key (as "p" with the check value "c") alongside a signed form built from the
 * AckRequestConfig, and getResponseData decrypts the reply's "data" and "url_host_map" with the
 * same key. Every request, answered or failed, ends in onNetQuality, which turns the outcome into
 * a NetQualityData record. The request and its decryption must therefore use the same AckProtocol
 * instance.
 */
package com.zaltatro.svapm.core.ack;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseIntArray;

import com.zaltatro.svapm.common.base.SVApmAppController;
import com.zaltatro.svapm.common.utils.FxLog;
import com.zaltatro.svapm.common.utils.MD5Utils;
import com.zaltatro.svapm.common.utils.StringUtils;
import com.zaltatro.svapm.core.ack.entity.AckConfigEntity;
import com.zaltatro.svapm.core.ack.entity.AckRequestConfig;
import com.zaltatro.svapm.core.ack.utils.SoftEncrypt;
import com.zaltatro.svapm.core.apm.ApmMgrDelegate;
import com.zaltatro.svapm.core.apm.NetQualityData;
import com.zaltatro.svapm.core.apm.NetQualityEntity;
import com.zaltatro.svapm.core.apm.NetQualityEnum;
import com.zaltatro.svapm.core.common.constant.FxConstant;
import com.zaltatro.svapm.core.common.http.HttpUtil;
import com.zaltatro.svapm.http.TextHttpResponseHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责ack获取的所有工作
 *
 */
public class AckProtocol {

	private static final String TAG = "AckProtocol";

	/**
	 * Random key in [0, Integer.MAX_VALUE); the server reply is decrypted with it, so it has to
	 * stay fixed for the instance's lifetime.
	 */
	private int mKey;
	private byte[] mKeyRaw;
	private byte[] mKeyEncoded;
	private long mKeyCrc;

	public AckProtocol(){
		Random rand = new SecureRandom();

		mKey = rand.nextInt(Integer.MAX_VALUE);
		// The key travels as its decimal digits, e.g. 12345 becomes the five bytes of "12345".
		mKeyRaw = String.valueOf(mKey).getBytes();
		mKeyEncoded = new byte[mKeyRaw.length];

		// Encode3 works on a copy, so mKeyRaw is never the buffer handed to it; its long result is
		// sent as the "c" parameter.
		System.arraycopy(mKeyRaw, 0, mKeyEncoded, 0, mKeyRaw.length);
		mKeyCrc = SoftEncrypt.Encode3(mKeyEncoded, 0, mKeyEncoded.length);
	}


	public AckConfigEntity requestAckService(AckRequestConfig requestObj, String commonAckUrl) {
		if(requestObj == null) {
			return null;
		}
		// Each entry is serialized as string key and string value, e.g. key 3 with value 7 becomes
		// {"3":"7"} in the "plats" parameter.
		final SparseIntArray serviceIds = requestObj.getServiceIds();
		if(serviceIds == null || serviceIds.size() == 0) {
			throw new IllegalArgumentException("serviceIds must be set.");
		}
		final String appId = String.valueOf(2881);
		final int version = SVApmAppController.getVersionCode();
		final String mid = StringUtils.imeiToBigInteger(SVApmAppController.getIMEI());

		JSONObject serviceObj = new JSONObject();
		try {
			int len = serviceIds.size();
			for(int i = 0; i < len; i++) {
				serviceObj.put(String.valueOf(serviceIds.keyAt(i)), String.valueOf(serviceIds.valueAt(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String strServiceObj = serviceObj.toString();
		JSONObject jsonResObj;
		JSONArray jsonArr = new JSONArray();
		// Each host key becomes an object {"host_key":key,"version":n} in a JSON array; a null map
		// still sends an empty array "[]".
		Map<String, Integer> urlHostMap = requestObj.getUrlHostMap();
		if(urlHostMap != null) {
			Set<String> keys = urlHostMap.keySet();
			try {
				for (String key : keys) {
					jsonResObj = new JSONObject();
					jsonResObj.put("host_key", key);
					jsonResObj.put("version", urlHostMap.get(key));
					jsonArr.put(jsonResObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Seconds, both in the signature and in "clienttime", so the two must come from this one
		// value.
		final long reqTime = System.currentTimeMillis() / 1000;

		StringBuilder strBU = new StringBuilder();
		strBU.append(appId);
		strBU.append("YOUR_ACK_SECRET_KEY");  //secure key
		strBU.append(String.valueOf(version));
		strBU.append(reqTime);

		// The signature is the lowercase MD5 of appId, the secret, version and reqTime joined with
		// no separators; with version 12 and reqTime 1000 the input is "2881", then the secret,
		// then "121000".
		String keyValue = MD5Utils.getMd5(strBU.toString()).toLowerCase();

		Hashtable<String, String> paramNames = new Hashtable<String, String>();
		paramNames.put("appid", appId);
		paramNames.put("clientver", String.valueOf(version));
		paramNames.put("mid", mid);
		paramNames.put("clienttime", String.valueOf(reqTime));
		paramNames.put("key", keyValue);
		paramNames.put("plats", strServiceObj);
		paramNames.put("url_host_map", jsonArr.toString());

		int index = requestObj.getLastIsp();
		// A negative index means none is known, and the parameter is left out.
		if(index >= 0) {
			paramNames.put("isp", String.valueOf(index));
		}
		index = requestObj.getLastArea();
		if(index >= 0) {
			paramNames.put("area", String.valueOf(index));
		}

		paramNames.put("p", new String(Base64.encode(mKeyEncoded, Base64.NO_WRAP)));
		paramNames.put("c", String.valueOf(mKeyCrc));

		FxLog.d(TAG, paramNames.toString());

		final String requestUrl = getUrl(commonAckUrl);
		if(TextUtils.isEmpty(requestUrl)) {
			return null;
		}
		FxLog.i(TAG, "请求ack服务的url: " + requestUrl);

		final AckConfigEntity ackConfigEntity = new AckConfigEntity();

		// Wall-clock time is kept for the report, while elapsedRealtime gives a duration
		// unaffected by clock changes.
		long temp_time = System.currentTimeMillis();

		final long actTime = temp_time;
		final long actElapseTime = SystemClock.elapsedRealtime();

		HttpUtil.syncPost(null, requestUrl, buildPostRequestEntity(paramNames),
				null, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable error) {

						final long elapsedTime = SystemClock.elapsedRealtime() - actElapseTime;

						// The Throwable is cast to Exception so that the network error can be
						// classified.
						onNetQuality((Exception)error, requestUrl, elapsedTime, actTime);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  final String responseString) {
						if(statusCode == HttpURLConnection.HTTP_OK) {   //只有正常响应，才取数据，其它情况都上报网络状态
							getResponseData(ackConfigEntity, responseString);
						}

						final long elapsedTime = SystemClock.elapsedRealtime() - actElapseTime;
						// Any answered request counts as a success in the report, even a non-200
						// status whose body was not parsed.
						onNetQuality(null, requestUrl, elapsedTime, actTime);
					}

				});

		// This is the same object the handler fills; on failure, a non-200 status or a parse
		// error, it keeps its default field values.
		return ackConfigEntity;
	}

	/**
	 * 获取url
	 * 如果url不以http://开头， 则把url中host替换成所给的值
	 */
	private String getUrl(String requestUrl) {
		// The configured server URL is the base; the argument can only replace its scheme and
		// host.
		String url = FxConstant.getAckServerUrl();
		if(TextUtils.isEmpty(url)) {
			FxLog.e(TAG, "got empty comon_ack_url_new");
		}

		if(!TextUtils.isEmpty(requestUrl) && !requestUrl.startsWith("http://")) {
			try {
				URL temp_url = new URL(url);
				url = "http://" + requestUrl + (temp_url.getFile() == null ? "" : temp_url.getFile());

			} catch (MalformedURLException e) {
				// An unparsable configured URL leaves url as it was, so an empty setting makes
				// requestAckService return null.
				e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * 生成Post请求的数据
	 */
	private HttpEntity buildPostRequestEntity(Map<String, String> params) {
		if(params == null) {
			return null;
		}

		// Hashtable iteration order is unspecified, so the order of form fields can vary between
		// requests.
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		for(Map.Entry<String, String> entry : params.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		try {
			// Without a charset argument, Apache's UrlEncodedFormEntity encodes as ISO-8859-1.
			return new UrlEncodedFormEntity(nameValuePairs);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取ack配置数据后，解析数据并填入ackConfigEntity
	 */
	private void getResponseData(AckConfigEntity ackConfigEntity, String jsonString) {
		if(ackConfigEntity == null) {
			return;
		}
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonString);
			// getInt throws when a required field is missing, which stops parsing and leaves the
			// remaining fields at their defaults.
			ackConfigEntity.status = jsonObj.getInt("status");
			ackConfigEntity.time = jsonObj.optLong("time", 0);
			ackConfigEntity.errorCode = jsonObj.getInt("error_code");
			ackConfigEntity.isp = jsonObj.getInt("isp");
			ackConfigEntity.area = jsonObj.getInt("area");

			//解密
			byte[] buffer = Base64.decode(jsonObj.getString("data"), Base64.DEFAULT);
			// DecodeEx works in place on the decoded bytes, using mKey from the constructor.
			SoftEncrypt.DecodeEx(buffer, 0, buffer.length, 0L, mKey);

			ackConfigEntity.data = new String(buffer);

			// optString yields "" when the field is absent, giving an empty buffer and an empty
			// urlHostMap.
			buffer = Base64.decode(jsonObj.optString("url_host_map"), Base64.DEFAULT);
			SoftEncrypt.DecodeEx(buffer, 0, buffer.length, 0L, mKey);

			ackConfigEntity.urlHostMap =  new String(buffer);

			FxLog.d(TAG, "data is " + ackConfigEntity.data + "url_host_map is " + ackConfigEntity.urlHostMap);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 对ack数据请求上报网络质量
	 */
	public void onNetQuality(Exception error, String url, final long timeConsume, final long reqTime) {
		int errorReason = 0;

		String domain;
		try {
			// A host that cannot be parsed is reported as an empty domain.
			domain = new URI(url).getHost();
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
			domain = "";
		}

		int success;

		if (error == null) {
			success = 1;
		} else {
			success = 0;
			// ConnectException is a SocketException, so it must be tested first or it would map to
			// 4. IOException is the last fallback, and non-IO errors keep reason 0.
			if(error instanceof UnknownHostException) {
				errorReason = 1;
			} else if(error instanceof SocketTimeoutException) {
				errorReason = 5;
			}  else if(error instanceof ConnectTimeoutException) {
				errorReason = 2;
			} else if(error instanceof ConnectException) {
				errorReason = 3;
			} else if(error instanceof SocketException) {
				errorReason = 4;
			} else if(error instanceof IOException) {
				errorReason = 7;
			}
		}

		final NetQualityEnum nqe = NetQualityEnum.STATISTICS;

		final int length = 1005;

		// reqTime arrives in milliseconds and is reported in seconds.
		NetQualityData nqd = NetQualityData.makNetQualityData(domain, success, timeConsume,
				0, "", reqTime / 1000, errorReason,
				 "", "", length, SVApmAppController.getVersionCode());

		if(nqd != null){
			NetQualityEntity nqeEntity = new NetQualityEntity(nqe, nqd);
			ApmMgrDelegate.getInstance().onPushNetworkQualityStatistics(nqeEntity);
		}
	}

	/**
	 * Always returns null.
	 */
	private static String getAckTestData() {
		return null;
	}
}
