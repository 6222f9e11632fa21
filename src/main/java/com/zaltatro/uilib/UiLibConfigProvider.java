/*
 * Declares only a Style enum, whose one value is DEFAULT.
 */
package com.zaltatro.uilib;

/**
 * What UiLibManager hands out as the library's configuration.
 */
public interface UiLibConfigProvider {

    enum Style {
        DEFAULT
    }
}
