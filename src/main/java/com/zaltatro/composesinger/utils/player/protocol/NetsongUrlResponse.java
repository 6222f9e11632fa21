/*
 * Fields are set one by one, and nothing ties them together: errorType here is separate from the
 * one inside CommNetSongUrlInfo, and netSongUrl stays null until it is set. An errorType left
 * unset reads as 0.
 */
package com.zaltatro.composesinger.utils.player.protocol;

/**
 * A parsed tracker answer: the raw text, the song's URL info when it is usable, else the error
 * type and message.
 */
public class NetsongUrlResponse {
    private String respStr;
    private CommNetSongUrlInfo netSongUrl;
    private int errorType;
    private String errorMessage;

    public String getRespStr() {
        return respStr;
    }

    public void setRespStr(String respStr) {
        this.respStr = respStr;
    }

    public CommNetSongUrlInfo getNetSongUrl() {
        return netSongUrl;
    }

    public void setNetSongUrl(CommNetSongUrlInfo netSongUrl) {
        this.netSongUrl = netSongUrl;
    }

    public int getErrorType() {
        return errorType;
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
}
