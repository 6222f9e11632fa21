/*
 * Stand-in for libmediaeffectjni.so, the JNI side of the GPU effect engine (MediaEffectAPI).
 */
