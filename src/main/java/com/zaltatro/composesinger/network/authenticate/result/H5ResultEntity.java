/*
 * Result of the H5 verification page. H5RiskInterceptor reads status and verifyData: a non-zero
 * status makes it resend the request with verifyData as the VerifyData header, and zero resends
 * without it. vType, errorCode and errorMsg have setters only and are read just by toString.
 */
package com.zaltatro.composesinger.network.authenticate.result;

/**
 * H5鉴权数据统一回调
 */
public class H5ResultEntity {

    /**
     * 状态
     */
    private int status;

    /**
     * 验证类型
     */
    private int vType;

    private int errorCode;

    private String errorMsg;

    /**
     * verify_data 其他附加信息
     */
    private String verifyData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVType(int vType) {
        this.vType = vType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getVerifyData() {
        return verifyData;
    }

    public void setVerifyData(String verifyData) {
        this.verifyData = verifyData;
    }

    /**
     * Labels use the snake_case names error_code, error_msg and verify_data, not the field names.
     */
    @Override
    public String toString() {
        return "H5ResultCallBackEntity{" +
                "status=" + status +
                ", vType=" + vType +
                ", error_code=" + errorCode +
                ", error_msg='" + errorMsg + '\'' +
                ", verify_data='" + verifyData + '\'' +
                '}';
    }

}
