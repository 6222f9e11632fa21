package com.ixtatix.star.shellapi;

/**
 * Marker type for everything kept in the DependencyRegistry.
 */
public interface IDependency {
}
