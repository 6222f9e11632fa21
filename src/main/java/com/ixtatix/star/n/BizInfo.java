/*
 * Describes a business entry with an id, a name and string extras, and can be registered as an
 * IDependency.
 */
package com.ixtatix.star.n;

import com.ixtatix.star.shellapi.IDependency;

import java.util.Map;

public interface BizInfo extends IDependency {
    String getBizId();

    Map<String, String> getExtras();

    String getBizName();

}
