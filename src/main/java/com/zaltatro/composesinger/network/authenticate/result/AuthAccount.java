/*
 * Holds an account string that can be set; no getter is defined here.
 */
package com.zaltatro.composesinger.network.authenticate.result;

public class AuthAccount {

    private String account;
    
    public void setAccount(String account) {
        this.account = account;
    }
}
