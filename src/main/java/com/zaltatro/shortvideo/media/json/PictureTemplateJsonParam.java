/*
 * Reads a JSON animation description from a file into canvas size, frame rate, frame count and a
 * list of Layer objects, then expands it into one PictureTemplateFrameParamNode per frame. The
 * constructor does all of the parsing, so getDuration and getPictureTemplateFrameParamNodeList
 * only read the fields it filled. If the file is empty or parsing fails, they see zeros or a null
 * list and return 0 or null. For each frame, the first layer whose frame range covers it supplies
 * the rotation, scale, translation, blur and layer index.
 */
package com.zaltatro.shortvideo.media.json;

import com.zaltatro.shortvideo.media.api.effect.PictureTemplateFrameParamNode;
import com.zaltatro.shortvideo.media.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureTemplateJsonParam {
    private static final String TAG = PictureTemplateJsonParam.class.getSimpleName();

    public int width = 0;
    public int height = 0;
    public int frameRate = 0;
    public int totalFrame = 0;
    public List<Layer> layerList = null;

    /**
     * The keys "w", "h", "fr", "op" and "layers" are all required, because getInt and getJSONArray
     * throw JSONException when a key is missing. The exception is caught and printed, which leaves
     * the fields set before the failure in place and can leave layerList partly filled.
     */
    public PictureTemplateJsonParam(String jsonPath) {
        String data = FileUtils.getFileString(jsonPath);
        if(data == null || data.equals("")) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            width = jsonObject.getInt("w");
            height = jsonObject.getInt("h");
            frameRate = jsonObject.getInt("fr");
            totalFrame = jsonObject.getInt("op");
            JSONArray layerArray = jsonObject.getJSONArray("layers");
            int layerCnt = layerArray.length();
            layerList = new ArrayList<Layer>(layerCnt);
            for (int i = 0; i < layerCnt; i++) {
                Layer layer = new Layer(layerArray.getJSONObject(i));
                layerList.add(layer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is totalFrame / frameRate in float seconds; for example, 90 frames at 30 gives
     * 3.0. A zero in either value returns 0, which also keeps the division away from zero, and a
     * template with no layers returns 0 as well.
     */
    public float getDuration() {
        if(frameRate == 0 || totalFrame == 0) {
            return 0.0f;
        }

        if(layerList == null || layerList.size() <= 0) {
            return 0.0f;
        }

        return ((float)totalFrame / (float)frameRate);
    }

    /**
     * Returns null when there are no frames or no layers. Otherwise the list has exactly
     * totalFrame nodes, one for each frame index from 0 to totalFrame - 1.
     */
    public List<PictureTemplateFrameParamNode> getPictureTemplateFrameParamNodeList() {
        if(totalFrame <= 0) {
            return null;
        }

        if(layerList == null || layerList.size() <= 0) {
            return null;
        }

        List<PictureTemplateFrameParamNode> pictureTemplateFrameParamNodeList = new ArrayList<PictureTemplateFrameParamNode>();
        for(int i = 0; i < totalFrame; ++i) {
            PictureTemplateFrameParamNode pictureTemplateFrameParamNode = new PictureTemplateFrameParamNode();
            for (int j = 0; j < layerList.size(); ++j) {
                Layer layer = layerList.get(j);
                if(layer == null) {
                    continue;
                }

                // A layer's range is half-open, so startFrame 10 and endFrame 20 cover frames 10
                // through 19.
                if(i < layer.startFrame || i >= layer.endFrame) {
                    continue;
                }

                if(layer.rotationValue != null) {
                    RotationValue.RotationValueInternal rotationValueInternal = layer.rotationValue.getRotationValueInternal(i);
                    if(rotationValueInternal != null) {
                        pictureTemplateFrameParamNode.rotateParam = rotationValueInternal.rotateParam;
                    }
                }

                if(layer.scaleValue != null) {
                    ScaleValue.ScaleValueInternal scaleValueInternal = layer.scaleValue.getScaleValueInternal(i);
                    if(scaleValueInternal != null) {
                        pictureTemplateFrameParamNode.scaleParam = scaleValueInternal.scaleParam;
                    }
                }

                if(layer.translateValue != null) {
                    TranslateValue.TranslateValueInternal translateValueInternal = layer.translateValue.getTranslateValueInternal(i);
                    if(translateValueInternal != null) {
                        // Makes the position relative to the canvas centre using integer halves;
                        // for example, width 720 and x 400 give 400 - 360 = 40.
                        pictureTemplateFrameParamNode.translateXParam = translateValueInternal.translateXParam - width / 2;
                        pictureTemplateFrameParamNode.translateYParam = translateValueInternal.translateYParam - height / 2;
                    }
                }

                if(layer.guassValue != null) {
                    GuassValue.GuassValueInternal guassValueInternal = layer.guassValue.getGuassValueInternal(i);
                    if(guassValueInternal != null) {
                        pictureTemplateFrameParamNode.gaussAngleParam = guassValueInternal.gaussAngleParam;
                        pictureTemplateFrameParamNode.blurRadiusParam = guassValueInternal.blurRadiusParam;
                    }
                }

                // The stored index is one lower than the layer's value, so layerIndex 1 becomes 0.
                pictureTemplateFrameParamNode.layerIndex = layer.layerIndex - 1;
                // Only the first covering layer in list order is used, and later overlapping
                // layers are ignored. A frame that no layer covers still gets a node, but nothing
                // is assigned to it here.
                break;
            }

            pictureTemplateFrameParamNodeList.add(pictureTemplateFrameParamNode);
        }

        return pictureTemplateFrameParamNodeList;
    }
}
