/*
 * Stand-in for the maker's CSCC key-exchange request (CsccGenProtocol of the svapm library), which
 * is not here. A plain stand-in: no key is exchanged, every request answers failure, so
 * CryptManager never holds a dynamic key.
 */
package com.zaltatro.svapm.core.statistics.cscc.protocol;

public class CsccGenProtocol {
    public CsccGenEntity getServerRandomKey(String clientKey) {
        CsccGenEntity entity = new CsccGenEntity();
        entity.errCode = -1;
        return entity;
    }

    public static class CsccGenEntity {
        public int errCode;
        public String mServerKey;
        public long mServerTime;
        public long mClientTime;
        public String mCookie;

        public boolean isSuccess() {
            return errCode == 0 && mServerKey != null;
        }
    }
}
