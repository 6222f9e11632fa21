/*
 * Enum of three states, SUCCESS, ERROR and LOADING, compared by identity.
 */
package com.zaltatro.composesinger.vo;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
