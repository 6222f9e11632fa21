/*
 * Stand-in for librtmp.so (RTMP client), which JniUtils.loadLibrarys() loads before libsvmedia.so and
 * libmediaeffectjni.so. It declares no JNI methods; the work of the JNI stand-ins is done by Debian's
 * ffmpeg/ffprobe programs, so this library is empty.
 */
