package com.zaltatro.modulesv.svvalue;

/**
 * Values the host hands to this module with its environment.
 */
public class SvValueEntity {
}
