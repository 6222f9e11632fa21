/*
 * Empty final class with no state; an instance can signal only through its type.
 */
package com.zaltatro.composesinger.utils.rxbus.event;

public final class RefreshMessageEvent {

}
