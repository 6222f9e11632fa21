package com.zaltatro.composesinger.network.authenticate;

import java.io.Serializable;

/**
 * Serializable with a type parameter that no field uses. Only title, url and publicKey have accessors here,
 * so the remaining fields are set and read only through serialization or reflection.
 */
public class Topic<T> implements Serializable {
    private String id;
    private String title;
    private String url;
    private String imgUrl;
    private long createTime;
    private String topTime;
    private String shareImageUrl;
    private String fromType;
    private String publicKey;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public String toString() {
        return "Topic{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", creatTime=" + createTime +
                ", topTime='" + topTime + '\'' +
                ", shareImageUrl='" + shareImageUrl + '\'' +
                ", fromType='" + fromType + '\'' +
                '}';
    }
}
