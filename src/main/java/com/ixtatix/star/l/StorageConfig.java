/*
 * Empty configuration type taken by the LocalStorage constructor.
 */
package com.ixtatix.star.l;

public class StorageConfig {
}
