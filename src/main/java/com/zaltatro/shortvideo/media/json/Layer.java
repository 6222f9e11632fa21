/*
 * Parses one layer object of a template JSON into a frame range and optional per-property keyframe
 * holders, and provides the keyframe helpers the value classes share. keyframes turns the static
 * and animated forms of a property into one frame-keyed TreeMap of double arrays. valueAt later
 * samples such a map at any frame. A holder field stays null when its key is absent, so callers
 * must check it before sampling.
 */
package com.zaltatro.shortvideo.media.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * 模板 json（AE 导出的 bodymovin 格式）中的一个图层：序号 ind、起止帧 ip/op、
 * 变换 ks（旋转 r、缩放 s（百分比）、位置 p）与高斯模糊效果 ef
 */
public class Layer {
    public int layerIndex = 0;
    public int startFrame = 0;
    public int endFrame = 0;
    public RotationValue rotationValue = null;
    public ScaleValue scaleValue = null;
    public TranslateValue translateValue = null;
    public GuassValue guassValue = null;

    public Layer(JSONObject layer) {
        layerIndex = layer.optInt("ind", 0);
        // ip and op may be fractional; the cast truncates toward zero, so 29.97 becomes 29.
        startFrame = (int) layer.optDouble("ip", 0);
        endFrame = (int) layer.optDouble("op", 0);
        JSONObject ks = layer.optJSONObject("ks");
        if (ks != null) {
            // has() passes even when the value is not an object; optJSONObject then gives null,
            // keyframes returns an empty map, and the holder returns null for every frame.
            if (ks.has("r")) {
                rotationValue = new RotationValue(keyframes(ks.optJSONObject("r")));
            }
            if (ks.has("s")) {
                scaleValue = new ScaleValue(keyframes(ks.optJSONObject("s")));
            }
            if (ks.has("p")) {
                translateValue = new TranslateValue(keyframes(ks.optJSONObject("p")));
            }
        }
        JSONArray effects = layer.optJSONArray("ef");
        if (effects != null && effects.length() > 0) {
            // 高斯模糊效果的参数依次为模糊度与方向
            JSONArray values = effects.optJSONObject(0) == null ? null : effects.optJSONObject(0).optJSONArray("ef");
            if (values != null && values.length() > 0) {
                TreeMap<Integer, double[]> radius = keyframes(values.optJSONObject(0) == null ? null : values.optJSONObject(0).optJSONObject("v"));
                // Without a second parameter the angle map is empty, which GuassValue reads as
                // angle 0.
                TreeMap<Integer, double[]> angle = values.length() > 1 && values.optJSONObject(1) != null
                        ? keyframes(values.optJSONObject(1).optJSONObject("v")) : new TreeMap<Integer, double[]>();
                guassValue = new GuassValue(radius, angle);
            }
        }
    }

    /**
     * 读出一个属性的关键帧：静态值（a 为 0）放在第 0 帧，动画值（k 为 {t, s} 列表）按帧号存放
     */
    static TreeMap<Integer, double[]> keyframes(JSONObject property) {
        TreeMap<Integer, double[]> frames = new TreeMap<Integer, double[]>();
        if (property == null) {
            return frames;
        }
        Object k = property.opt("k");
        // The animated form is recognised by its first element being an object; a number array
        // such as [100, 100] is treated as a static value.
        if (k instanceof JSONArray && ((JSONArray) k).length() > 0 && ((JSONArray) k).opt(0) instanceof JSONObject) {
            JSONArray list = (JSONArray) k;
            for (int i = 0; i < list.length(); i++) {
                JSONObject keyframe = list.optJSONObject(i);
                if (keyframe != null && keyframe.has("s")) {
                    // Keyframes without s are skipped. t is truncated to an int, and a repeated t
                    // overwrites the earlier entry.
                    frames.put((int) keyframe.optDouble("t", 0), values(keyframe.opt("s")));
                }
            }
        } else if (k != null) {
            frames.put(0, values(k));
        }
        return frames;
    }

    private static double[] values(Object value) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            double[] result = new double[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.optDouble(i, 0);
            }
            return result;
        }
        // A scalar becomes a one-element array, and any non-numeric value reads as 0.
        return new double[]{value instanceof Number ? ((Number) value).doubleValue() : 0};
    }

    /**
     * 第 frame 帧的值：关键帧之间线性插值，两端之外取最近的关键帧；没有关键帧时返回 null
     */
    static double[] valueAt(TreeMap<Integer, double[]> frames, int frame) {
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        Map.Entry<Integer, double[]> floor = frames.floorEntry(frame);
        Map.Entry<Integer, double[]> ceiling = frames.ceilingEntry(frame);
        // Before the first keyframe, that keyframe's value is returned unchanged.
        if (floor == null) {
            return ceiling.getValue();
        }
        if (ceiling == null || ceiling.getKey().equals(floor.getKey())) {
            return floor.getValue();
        }
        // Keyframes at 0 → [0] and 10 → [100]: frame 4 gives t = 0.4 and the result [40].
        double t = (double) (frame - floor.getKey()) / (ceiling.getKey() - floor.getKey());
        double[] a = floor.getValue();
        double[] b = ceiling.getValue();
        // Arrays of different lengths are interpolated only over their common prefix.
        double[] result = new double[Math.min(a.length, b.length)];
        for (int i = 0; i < result.length; i++) {
            result[i] = a[i] + (b[i] - a[i]) * t;
        }
        return result;
    }
}
