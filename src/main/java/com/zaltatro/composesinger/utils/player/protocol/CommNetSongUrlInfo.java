/*
 * isUseful builds the list from getSpareUrls on each call and is true when either the main URL or
 * a spare is present. Error state stands apart: isError looks only at errorType, so one object can
 * report both a usable URL and an error.
 */
package com.zaltatro.composesinger.utils.player.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a song can be downloaded from, as the tracker answered: the URL and its spares, or the
 * error type and message when it could not say.
 */
public class CommNetSongUrlInfo {
    private String url;
    /**
     * Begins empty so the reader works before any set; the list given to setSpareUrls is kept
     * without a copy, and a null one makes getSpareUrls throw NullPointerException.
     */
    private List<String> spareUrls = new ArrayList<>();
    private String hash;
    private long fileSize;
    private int errorType;
    private String errorMessage;
    private String errorJson;
    private String requestUrl;
    private int statusCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The URLs to download from: the main URL first when there is one, then the spares. */
    public List<String> getSpareUrls() {
        // Example: url a with spares b and c gives [a, b, c]; a null or empty url gives [b, c].
        List<String> urls = new ArrayList<>();
        if (url != null && !url.isEmpty()) {
            urls.add(url);
        }
        urls.addAll(spareUrls);
        return urls;
    }

    public void setSpareUrls(List<String> spareUrls) {
        this.spareUrls = spareUrls;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isUseful() {
        return !getSpareUrls().isEmpty();
    }

    public boolean isError() {
        return errorType != 0;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorJson(String errorJson) {
        this.errorJson = errorJson;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
