/*
 * Marker type for strategies that can be stored in the dependency registry.
 */
package com.ixtatix.star.o;

import com.ixtatix.star.shellapi.IDependency;

public interface Strategy extends IDependency {
}
