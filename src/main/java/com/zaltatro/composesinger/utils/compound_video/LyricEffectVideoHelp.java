/*
 * Builds a lyric-effect video from a background file named by path, a background audio track,
 * lyric timings, optional sticker files and an optional watermark. saveVideo fills a
 * CompoundVideoThread with the source list, lyric analysis data, a dynamic lyric effect at 24 fps
 * and the audio path and offset, then runs it; cancel forwards to that task. The background is
 * shown for the length of the audio, which getAudioFileVoiceTime reads with MediaPlayer.
 */
package com.zaltatro.composesinger.utils.compound_video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.constant.DirConstant;
import com.zaltatro.composesinger.utils.BitmapUtil;
import com.zaltatro.shortvideo.media.utils.FileUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LyricEffectVideoHelp {
    private final static String TAG = "LyricEffectVideoHelp";
    /**
     * The most recent task, kept so cancel can reach it; each saveVideo call replaces it.
     */
    private CompoundVideoThread compoundVideoThread;

    /**
     * 合成歌词特效视频
     * @param audioPath 配乐音频文件路径
     * @param audioOffset 配乐音频偏移值
     * @param lyricData 歌词模型
     * @param lyricEffectType 歌词特效类型
     * @param backgroundImagePath 视频背景资源路径
     * @param cameraIndex 为1且有水印图时添加水印
     */
    public void saveVideo(Context context, final String audioPath, int audioOffset, LyricData lyricData, int lyricEffectType,
                          String backgroundImagePath, ArrayList<String> lyricEffectStickerPathList,
                          int cameraIndex, Bitmap watermarkBitmap, int videoWidth, int videoHeight, String outputPath, CompoundVideoListener compoundVideoListener){
        FileUtils.createOrExistsDir(DirConstant.INSTANCE.getOUTPUT_VIDEO_DIR());
        //初始化一个用于保存合成视频的任务
        compoundVideoThread = new CompoundVideoThread(videoWidth,videoHeight,outputPath, compoundVideoListener);
        //设置配乐路径
        compoundVideoThread.setBackgroundAudioPath(audioPath);
        compoundVideoThread.setBackgroundAudioStartTime(audioOffset);
        //设置歌词文件
        LyricAnalysisParam lyricAnalysisParam = new LyricAnalysisParam();
        lyricAnalysisParam.words = lyricData.getWords();
        lyricAnalysisParam.startTimes = lyricData.getStartTimes();
        lyricAnalysisParam.endTimes = lyricData.getEndTimes();
        compoundVideoThread.setLyricAnalysisParam(lyricAnalysisParam);
        //构建视频资源
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.mSourcePath = backgroundImagePath; //设置资源路径
        sourceInfo.meidaType = 1; //设置资源类型
        sourceInfo.mStartTimeS = 0.0F;
        // Whole seconds of the audio, so the background lasts as long as the music; 30 when the
        // path is empty or the file cannot be opened.
        sourceInfo.mDurationS = getAudioFileVoiceTime(audioPath); //与配乐时长一致
        List<SourceInfo> sourceInfoList = new ArrayList<>();
        sourceInfoList.add(sourceInfo);
        compoundVideoThread.setSourceInfoList(sourceInfoList);

        //设置歌词和配乐渲染
        DynamicLyricParam dynamicLyricParam = new DynamicLyricParam();
        dynamicLyricParam.mLyricShowMode = lyricEffectType; //歌词特效模式
        // The same audioOffset is handed to the audio stage as its start time and to the lyric
        // renderer as its offset.
        dynamicLyricParam.mLyricOffsetPts = audioOffset; //配乐偏移
        dynamicLyricParam.mLyricIsShow = true;
        dynamicLyricParam.mFrameRate = 24; //帧率
        dynamicLyricParam.mMultiLineMode = 0;
        dynamicLyricParam.mFilePathList = lyricEffectStickerPathList; //歌词特效资源
        TranscodingEffectParam transcodingEffectParam = new TranscodingEffectParam();
        transcodingEffectParam.dynamicLyricParam = dynamicLyricParam;
        //设置水印
        if (cameraIndex==1 && watermarkBitmap!=null){
            NozoomWatermarkParam nozoomWatermarkParam = new NozoomWatermarkParam();
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);//水印缩小一半
            // The result of scaling with the half-size matrix replaces watermarkBitmap, so the
            // width used below is the scaled one.
            watermarkBitmap = BitmapUtil.createBitmap(watermarkBitmap, 0, 0, watermarkBitmap.getWidth(), watermarkBitmap.getHeight(), matrix, true);
            boolean successSave = ImageUtil.saveBitmap(watermarkBitmap, generateTempKuGouLogoWaterMarkPath(), Bitmap.CompressFormat.PNG);
            if (successSave) {
                // The watermark sits at top 120 and is centered horizontally by the scaled width:
                // for a scaled width of 100 on a 720-wide video, left is (720 - 100) / 2 = 310.
                addWaterMark(nozoomWatermarkParam,generateTempKuGouLogoWaterMarkPath(),(videoWidth-watermarkBitmap.getWidth())/2,120);
            }
            // The watermark param is attached even when saving failed; it then holds no entry.
            transcodingEffectParam.nozoomWatermarkParam = nozoomWatermarkParam;
        }
        compoundVideoThread.setTranscodingEffectParam(transcodingEffectParam);
        //开始合成视频
        compoundVideoThread.run();
    }

    /**
     * add water mark to the compound video
     */
    private void addWaterMark(NozoomWatermarkParam nozoomWatermarkParam,String watermarkFilePath, int left, int top) {
        // The entry list is created on first use, so further calls append further watermarks.
        if (nozoomWatermarkParam.mNozoomWatermarkParamInternalList == null) {
            nozoomWatermarkParam.mNozoomWatermarkParamInternalList = new ArrayList<>();
        }
        NozoomWatermarkParam.NozoomWatermarkParamInternal param = new NozoomWatermarkParam.NozoomWatermarkParamInternal();
        if (KGLog.DEBUG) {
            KGLog.d("devuser", "addWaterMark: left " + left +  ", top " + top);
        }
        param.left =  left;
        param.top = top;
        param.watermarkFilePath = watermarkFilePath;
        nozoomWatermarkParam.mNozoomWatermarkParamInternalList.add(param);
    }

    /**
     * Draws text as one bold white line into a bitmap from the TextView's drawing cache; measuring
     * with UNSPECIFIED specs gives the text its natural width and height, and the view is laid out
     * at that size before the cache is built.
     */
    private Bitmap convertString2BitmapNoLimit(Context context, String text) {
        TextView textView = new TextView(context);
        //字体加粗
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        //字体颜色
        textView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        textView.setText(text);
        textView.setLines(1);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.getPaint();
        //设置最大宽度
        textView.setMaxWidth(textView.getMeasuredHeight() * 2);
        //超出部分省略
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setDrawingCacheEnabled(true);
        textView.buildDrawingCache();
        return textView.getDrawingCache();
    }

    /**
     * A fixed name in the draft directory, so each save overwrites the previous watermark file and
     * both calls in saveVideo get the same path.
     */
    private String generateTempKuGouLogoWaterMarkPath(){
        FileUtils.createOrExistsDir(DirConstant.INSTANCE.getDRAFT_DIR());
        return  DirConstant.INSTANCE.getDRAFT_DIR() + "ComposeSingerWaterMark.jpg";
    }

    /**
     * getDuration gives milliseconds and integer division drops the remainder, so 185700 ms
     * returns 185.
     */
    public long getAudioFileVoiceTime(String filePath){
        if (filePath == null || filePath.isEmpty()) {
            return 30; //默认返回30秒
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        long duration = 30;
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration() / 1000;
            // Only a prepared player can be stopped; one that failed to open goes straight to reset.
            mediaPlayer.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reset and release run whether or not prepare succeeded, freeing the player after an
        // IOException too.
        mediaPlayer.reset();
        mediaPlayer.release();
        return  duration;
    }

    public void cancel() {
        // The field is read once into a local so the null check and the call use the same task.
        CompoundVideoThread thread = compoundVideoThread;
        if (thread != null) {
            thread.cancel();
        }
    }
}
