/*
 * Describes a POST to the proxy endpoint that asks for the identifiers: fixed routing headers, a
 * signed timestamp and a JSON body that wraps the SDK token. The HTTP requester in QimeiModel
 * reads the URL, headers and body from this object; the token and timestamp are fixed at
 * construction.
 */
package com.zaltatro.composesinger.qimei;

import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.constant.Constant;
import com.zaltatro.datacollect.util.SignUtil;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class QimeiRequest implements RequestPackage {

    String token = "";
    long timestamp = 0;

    public QimeiRequest(String token,long timestamp) {
        this.token = token;
        this.timestamp = timestamp;
    }


    @Override
    public String getUrl() {
        return Constant.host("https://api.music-service.example/") + "trpc/proxy";
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public Header[] getHttpHeaders() {
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Content-Type", "application/json"));
        headers.add(new BasicHeader("appid", "YOUR_QIMEI_APP_ID"));
        // The timestamp header holds the current Unix seconds unless the constructor received a
        // positive server timestamp; for example, 12345 taken from a rejected reply is sent as
        // "12345".
        String s = String.valueOf(System.currentTimeMillis() / 1000);
        if (timestamp > 0) {
            s = timestamp + "";
        }
        headers.add(new BasicHeader("timestamp", s));
        // The signature is computed over the app id, the app secret and this same timestamp string
        // joined together, so the timestamp and sign headers always agree.
        headers.add(new BasicHeader("sign", SignUtil.sign("YOUR_QIMEI_APP_ID" + "YOUR_QIMEI_APP_SECRET" + s)));
        headers.add(new BasicHeader("service", "trpc.tme_datasvr.qimeiproxy.QimeiProxy"));
        headers.add(new BasicHeader("method", "GetQimei"));
        return headers.toArray(new Header[headers.size()]);
    }

    @Override
    public String getRequestParams() {
        // There are no query parameters; everything is sent in the POST body.
        return null;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        try {
            JSONObject param = new JSONObject();
            param.put("app", 10);
            param.put("os", 1);
            // The token must itself be JSON object text; if it is not, the JSONException is caught
            // below and the body is null.
            param.put("qimeiParams", new JSONObject(token));
            StringEntity entity = null;
            try {
                // If UTF-8 is not supported, the exception is uploaded and a null entity is
                // returned.
                entity = new StringEntity(param.toString(), "UTF-8");
            } catch (UnsupportedCharsetException e) {
                KGLog.uploadException(e);
            }
            return entity;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A minimal name and value header; getElements returns null, so only the name and value are
     * usable.
     */
    public static class BasicHeader implements Header {

        private String value = null;
        private String name = null;

        public BasicHeader(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public HeaderElement[] getElements() throws ParseException {
            return null;
        }

    }
}
