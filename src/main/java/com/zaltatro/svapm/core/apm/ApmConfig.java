/*
 * One constant set to 100, that is, full sampling.
 */
package com.zaltatro.svapm.core.apm;

/**
 * Sampling of APM reports, as a percentage (0..100) of processes or reports kept.
 */
public class ApmConfig {
    public static final float SAMPLE_PRECENT = 100f;
}
