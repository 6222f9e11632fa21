package com.zaltatro.common.network;

import f.ac;
import f.w;
import g.d_2;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * Adapts an Apache HttpEntity into a request body, with the entity itself supplying length and
 * bytes.
 */
final class HttpEntityRequestBody extends ac {
    private final w contentType;
    private final HttpEntity entity;
    private static final w OCTET_STREAM_TYPE = w.b("application/octet-stream");

    HttpEntityRequestBody(HttpEntity httpEntity, String mimeType) {
        this.entity = httpEntity;
        // An explicit mimeType wins over the entity's own Content-Type; with neither,
        // application/octet-stream is used.
        if (mimeType != null) {
            this.contentType = w.b(mimeType);
        } else if (httpEntity.getContentType() != null) {
            this.contentType = w.b(httpEntity.getContentType().getValue());
        } else {
            this.contentType = OCTET_STREAM_TYPE;
        }
    }

    @Override // f.ac
    public long a() {
        // The entity's length is returned unchanged, so an entity of unknown length reports a
        // negative value here.
        return this.entity.getContentLength();
    }

    @Override // f.ac
    public w b() {
        return this.contentType;
    }

    @Override // f.ac
    public void a(d_2 sink) throws IOException {
        // The whole entity is written through the sink's output stream.
        this.entity.writeTo(sink.d());
    }
}
