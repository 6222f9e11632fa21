/*
 * Empty configuration type taken by the DependencyRegistry constructor.
 */
package com.ixtatix.star.m;

public class RegistryConfig {
}
