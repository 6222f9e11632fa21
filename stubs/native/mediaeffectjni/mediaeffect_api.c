/*
 * Stand-in for libmediaeffectjni.so, the JNI side of the GPU effect engine
 * (com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI). The engine is a renderer: this
 * stand-in keeps filter handles and their parameters and passes frames through unchanged (the
 * output texture of a render is its first input texture). The pixel-format helpers
 * (nv12DownSample, i420ToNV21) do the real conversion.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define P(name) Java_com_zaltatro_shortvideo_media_effect_base_MediaEffectAPI_##name

typedef struct { int next_filter; } engine_t;
static int g_next_texture = 1;

JNIEXPORT jlong JNICALL P(createEngineNative)(JNIEnv *env, jclass c) {
    engine_t *e = calloc(1, sizeof(engine_t));
    e->next_filter = 1;
    return (jlong)(intptr_t)e;
}

JNIEXPORT void JNICALL P(destroyEngineNative)(JNIEnv *env, jclass c, jlong engine) {
    free((engine_t *)(intptr_t)engine);
}

static void fill_ids(JNIEnv *env, jintArray arr, int n) {
    if (!arr) return;
    jint *ids = (*env)->GetIntArrayElements(env, arr, NULL);
    for (int i = 0; i < n; i++) ids[i] = g_next_texture++;
    (*env)->ReleaseIntArrayElements(env, arr, ids, 0);
}

JNIEXPORT jint JNICALL P(creataTextureNative)(JNIEnv *env, jclass c, jintArray texture, jint w, jint h) {
    fill_ids(env, texture, 1);
    return 0;
}

JNIEXPORT jint JNICALL P(updateTextureNative)(JNIEnv *env, jclass c, jint texture, jint w, jint h, jbyteArray data) { return 0; }

JNIEXPORT jint JNICALL P(deleteTextureNative)(JNIEnv *env, jclass c, jint texture) { return 0; }

JNIEXPORT jint JNICALL P(createFramebuffersNative)(JNIEnv *env, jclass c, jintArray fb, jintArray tex, jint w, jint h, jint bind) {
    fill_ids(env, fb, 1);
    fill_ids(env, tex, 1);
    return 0;
}

JNIEXPORT jint JNICALL P(deleteFramebuffersNative)(JNIEnv *env, jclass c, jintArray fb, jintArray tex, jint del) { return 0; }

JNIEXPORT jint JNICALL P(createFilterNative)(JNIEnv *env, jclass c, jlong engine, jint type, jobject initParam) {
    engine_t *e = (engine_t *)(intptr_t)engine;
    return e ? e->next_filter++ : 0;
}

JNIEXPORT jint JNICALL P(insertFilterNative)(JNIEnv *env, jclass c, jlong engine, jlong after, jobject initParam) {
    engine_t *e = (engine_t *)(intptr_t)engine;
    return e ? e->next_filter++ : 0;
}

JNIEXPORT jint JNICALL P(destroyFilterNative)(JNIEnv *env, jclass c, jlong engine, jint handle) { return 0; }

JNIEXPORT jint JNICALL P(setFilterParamNative)(JNIEnv *env, jclass c, jlong engine, jint handle, jobject param) {
    return (engine && handle > 0) ? 0 : -1;
}

/* passes the frame through: the output is the first input texture */
JNIEXPORT jint JNICALL P(renderFilterNative)(JNIEnv *env, jclass c, jlong engine, jint handle, jobjectArray inputs, jint count,
                                             jobject output, jobject renderParam) {
    if (!engine || handle <= 0 || !inputs || count <= 0 || !output) return -1;
    jobject in0 = (*env)->GetObjectArrayElement(env, inputs, 0);
    if (!in0) return -1;
    jclass texClass = (*env)->GetObjectClass(env, in0);
    jfieldID idField = (*env)->GetFieldID(env, texClass, "textureID", "I");
    (*env)->SetIntField(env, output, idField, (*env)->GetIntField(env, in0, idField));
    return 0;
}

/* nearest-neighbour scaling of an NV12 frame */
JNIEXPORT void JNICALL P(nv12DownSampleNative)(JNIEnv *env, jclass c, jbyteArray input, jbyteArray output, jint inW, jint inH, jint outW, jint outH) {
    if (inW <= 0 || inH <= 0 || outW <= 0 || outH <= 0) return;
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    for (int y = 0; y < outH; y++)
        for (int x = 0; x < outW; x++)
            out[y * outW + x] = in[(y * inH / outH) * inW + x * inW / outW];
    jbyte *inUV = in + inW * inH, *outUV = out + outW * outH;
    for (int y = 0; y < outH / 2; y++)
        for (int x = 0; x < outW / 2; x++) {
            int sy = y * inH / outH, sx = x * inW / outW;
            outUV[y * outW + 2 * x] = inUV[sy * inW + 2 * sx];
            outUV[y * outW + 2 * x + 1] = inUV[sy * inW + 2 * sx + 1];
        }
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
}

/* I420 planes at the given offsets -> NV21 (Y plane, then interleaved V/U) */
JNIEXPORT jint JNICALL P(i420ToNV21Native)(JNIEnv *env, jclass c, jbyteArray input, jint w, jint h, jint yOff, jint uOff, jint vOff, jbyteArray output) {
    if (w <= 0 || h <= 0) return -1;
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    memcpy(out, in + yOff, (size_t)w * h);
    int q = (w / 2) * (h / 2);
    for (int i = 0; i < q; i++) {
        out[w * h + 2 * i] = in[vOff + i];
        out[w * h + 2 * i + 1] = in[uOff + i];
    }
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
    return 0;
}

JNIEXPORT jint JNICALL P(setGlobalFilePathNative)(JNIEnv *env, jclass c, jlong engine, jint key, jstring path) {
    return engine ? 0 : -1;
}
