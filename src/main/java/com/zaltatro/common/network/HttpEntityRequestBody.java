/*
 * Adapts an Apache HttpEntity into an OkHttp RequestBody, so an entity-based request can be sent
 * through OkHttp, with the entity streamed into the sink when OkHttp writes the body.
 */
package com.zaltatro.common.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import java.io.IOException;

import org.apache.http.HttpEntity;

final class HttpEntityRequestBody extends RequestBody {
    private final MediaType contentType;
    private final HttpEntity entity;
    private static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");

    HttpEntityRequestBody(HttpEntity httpEntity, String mimeType) {
        this.entity = httpEntity;
        // An explicit mimeType wins over the entity's own Content-Type header, and
        // application/octet-stream is the last resort.
        if (mimeType != null) {
            this.contentType = MediaType.parse(mimeType);
        } else if (httpEntity.getContentType() != null) {
            this.contentType = MediaType.parse(httpEntity.getContentType().getValue());
        } else {
            this.contentType = OCTET_STREAM_TYPE;
        }
    }

    @Override // okhttp3.RequestBody
    public long contentLength() {
        // Passes the entity's length through unchanged, so an unknown, negative length stays
        // unknown to OkHttp.
        return this.entity.getContentLength();
    }

    @Override // okhttp3.RequestBody
    public MediaType contentType() {
        return this.contentType;
    }

    @Override // okhttp3.RequestBody
    public void writeTo(BufferedSink sink) throws IOException {
        this.entity.writeTo(sink.outputStream());
    }
}
