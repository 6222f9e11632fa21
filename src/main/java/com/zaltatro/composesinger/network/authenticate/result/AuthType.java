/*
 * Holds a login type string; AbstractAuthListener sets it to "1".
 */
package com.zaltatro.composesinger.network.authenticate.result;

public class AuthType {

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
