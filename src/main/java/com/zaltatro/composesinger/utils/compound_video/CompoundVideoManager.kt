/*
 * Builds a lyric video from a song URL, a singer template id and lyric text. compoundVideo passes
 * its arguments to innerCompoundVideo. That method cancels any running composition, then runs the
 * whole job on an IO coroutine: it downloads the audio, draws a 540x960 cover frame, parses the
 * lyrics and passes everything to LyricEffectVideoHelp.saveVideo. The audio download is watched
 * through a listener on the shared download engine, and downloadMusicKey and downloadMusicState
 * carry its progress from that listener to downloadMusic, which waits for a final state. The
 * single instance is reached through get().
 */
package com.zaltatro.composesinger.utils.compound_video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.zaltatro.download.DownloadEngineManager
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo
import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.constant.DirConstant
import com.zaltatro.composesinger.utils.BitmapUtil
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.shortvideo.media.utils.FileUtils
import com.zaltatro.composesinger.utils.ResourceUtils
import com.zaltatro.composesinger.utils.SingerConfigManager
import com.zaltatro.composesinger.utils.lyric.KLrcLoaderForStr
import com.zaltatro.composesinger.utils.lyric.LrcEntry
import com.zaltatro.composesinger.utils.player.download.PlayCacheMgr
import com.zaltatro.composesinger.utils.player.entity.Song

import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so the only instance comes from the companion's get().
 */
class CompoundVideoManager private constructor() {

    /**
     * Holds the helper of the newest composition, so that cancel() can stop it. It is replaced
     * each time innerCompoundVideo reaches the saving step.
     */
    private var lyricEffectVideoHelp: LyricEffectVideoHelp? = null

    /**
     * Holds the FileDownloadState ordinal of the pending audio download. The listener writes it
     * and downloadMusic's wait loop reads it.
     */
    private val downloadMusicState = AtomicInteger()

    // The key of the audio download that downloadMusic waits for.
    @Volatile
    private var downloadMusicKey: String? = null

    /**
     * This listener is registered only while an audio download is pending. It removes itself once
     * the watched key reaches FAILED or SUCCEEDED, so each new download must add it again, which
     * downloadMusic does.
     */
    private val callback = object : DownloadEngineManager.StateListener {
        override fun onDownloadStateChanged(key: String, info: DownloadStateInfo) {
            // Other downloads of the shared engine report here too; only the audio's states count.
            if (key != downloadMusicKey) {
                return
            }
            // Intermediate states are stored as well, but only FAILED and SUCCEEDED end the wait
            // in downloadMusic.
            downloadMusicState.set(info.state)
            if (info.state == FileDownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal ||
                info.state == FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal) {
                DownloadEngineManager.getInstance().removeCallback(this)
            }
        }

        override fun onDownloadStatus(key: String, info: DownloadStatusInfo) {
        }
    }

    /**
     * Results and errors are reported only through listener, and nothing is reported when it is
     * null.
     */
    fun compoundVideo(
        context: FragmentActivity,
        productionName: String,
        musicUrl: String,
        singerTemplateId: String,
        lyric: String,
        listener: CompoundVideoListener? = null
    ) {
        innerCompoundVideo(
            context,
            productionName,
            musicUrl,
            singerTemplateId,
            lyric,
            listener
        )
    }

    private fun innerCompoundVideo(
        context: Context,
        productionName: String,
        musicUrl: String,
        singerTemplateId: String,
        lyric: String,
        listener: CompoundVideoListener? = null
    ) {
        // Stops a composition still saving from an earlier call before this one starts.
        cancel()
        // Everything below blocks: downloads, Glide's submit().get() calls and file writes. That
        // is why it runs off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            /** 下载音频 **/
            val localMusicPath = downloadMusic(musicUrl)

            // A null or empty path stops the job here with onFail. An empty path comes from an
            // empty URL or a failed download.
            if (localMusicPath.isNullOrEmpty()) {
                listener?.onFail("Audio is Empty")
                return@launch
            }

            /** 处理封面图**/
            var config = SingerConfigManager.get().getSingerStyleConfigMap()[singerTemplateId]
            // An unknown template id leaves config null, so the image URL becomes the empty
            // string.
            val url = config?.imgUrl ?: ""
            // Returns the path of a local copy, or null when the Glide download throws.
            val image = downloadImage(context, url)

            // The frame size is in pixels. The same values are passed to saveVideo as the video
            // size.
            val bgWidth = 540
            val bgHeight = 960
            val gradient =
                ResourceUtils.getSingerGradientDrawable(config)
                    .toBitmap(bgWidth, bgHeight)
                    .apply {
                        // Every bitmap gets the same density, so Canvas.drawBitmap draws each one
                        // at its pixel size with no density scaling.
                        density = context.resources.displayMetrics.densityDpi
                    }
            val kuGoShit =
                ResourceUtils.getDrawable(R.drawable.ic_ai)!!
                    .toBitmap(
                        DisplayUtils.dip2px(110f),
                        DisplayUtils.dip2px(21f)
                    )
                    .apply {
                        density = context.resources.displayMetrics.densityDpi
                    }


            // With a 540x960 frame: 540*540/960 = 303 in integer math, and 303/1.5 gives a width
            // of 202. The height is 540/1.5 = 360.
            val singerImgWidth = (bgWidth * bgWidth / bgHeight / 1.5f).toInt()
            val singerImgHeight = (bgWidth / 1.5f).toInt()
            val singerImg =
                image?.let {
                    // Glide decodes the local copy at 202x360 and blocks until it is done. With no
                    // image, the bundled drawable is scaled to the same size instead.
                    Glide.with(context)
                        .asBitmap()
                        .load(it)
                        .submit(singerImgWidth, singerImgHeight)
                        .get()
                }
                    ?: ResourceUtils.getDrawable(R.drawable.img_shanbao)
                        ?.toBitmap(singerImgWidth, singerImgHeight)
            singerImg?.density = context.resources.displayMetrics.densityDpi
            val bgBitmap = Bitmap.createBitmap(
                bgWidth,
                bgHeight,
                gradient.config
            ).apply {
                density = context.resources.displayMetrics.densityDpi
            }
            val canvas = Canvas(bgBitmap).apply {
                drawBitmap(gradient, 0f, 0f, null)
                singerImg?.let {
                    // The image is centred across the frame, (540-202)/2 = 169, and its top sits
                    // at 960/5 = 192.
                    drawBitmap(it, (bgWidth - it.width) / 2f, bgHeight / 5f, null)
                }
                // The badge is drawn last, 10dp in from the top-left corner, so it stays above the
                // singer image.
                drawBitmap(kuGoShit, DisplayUtils.dip2px(10f).toFloat(), DisplayUtils.dip2px(10f).toFloat(), null)
            }
            // The composed frame is written to the image path (a new one in the image folder when
            // no image was downloaded), and that path is then passed to saveVideo.
            val framePath = image ?: "${DirConstant.IMAGE_DIR}${UUID.randomUUID()}.jpg".also { FileUtils.createOrExistsDir(DirConstant.IMAGE_DIR) }
            BitmapUtil.bitmap2File(bgBitmap, framePath)
            // Detaches bgBitmap from the canvas once the frame has been written.
            canvas.setBitmap(null)

            /** 处理歌词 **/
            val lrcEntries = LrcEntry.parseLrc(lyric)
            // Turns the parsed lines into the lyric form that saveVideo takes.
            val parseKrc = KLrcLoaderForStr.loadKrc(lrcEntries)

            /** 合成视频 **/
            lyricEffectVideoHelp = LyricEffectVideoHelp()
            // A new helper replaces the old one, so cancel() reaches only this one. The video is
            // written to OUTPUT_VIDEO_DIR under productionName with ".mp4" added.
            lyricEffectVideoHelp?.saveVideo(
                ComposeSingerApp.getContext(),
                localMusicPath,
                0,
                parseKrc,
                0,
                framePath,
                ArrayList(),
                0,
                null,
                bgWidth,
                bgHeight,
                DirConstant.OUTPUT_VIDEO_DIR + productionName + ".mp4",
                listener
            )
        }
    }

    private suspend fun downloadMusic(musicUrl: String): String? {
        return withContext(Dispatchers.IO) {
            if (musicUrl.isEmpty()) {
                ""
            } else {
                // Takes the name between the last slash and the last dot, so "…/song.mp3" gives
                // "song". Without a dot after the last slash, the whole last segment is used.
                var realOutPath = musicUrl.substringAfterLast("/").substringBeforeLast(".")
                // The cache name built here is used both for the done path and for the
                // isDownloaded check.
                realOutPath = PlayCacheMgr.get().makeFileName(realOutPath, -1)
                var filePath = PlayCacheMgr.get().makeCacheDonePath(realOutPath)
                if (!PlayCacheMgr.get().isDownloaded(realOutPath)) {
                    // The state is reset before the key is set and the listener is added.
                    // Otherwise a final state left by an earlier download would end the wait at
                    // once.
                    downloadMusicState.set(FileDownloadState.FILE_DOWNLOAD_STATE_NONE.ordinal)
                    downloadMusicKey = realOutPath
                    val song = Song()
                    song.fileUrl = musicUrl
                    // The callback is added before downloadFile starts, so that no state change
                    // for this key is missed.
                    DownloadEngineManager.getInstance().addCallback(callback)
                    // The loop below spins on downloadMusicState until the listener stores
                    // SUCCEEDED or FAILED. During that time it holds this IO thread.
                    val file = PlayCacheMgr.get().downloadFile(song)
                    /** 等待音频下载完成 **/
                    while (downloadMusicState.get() != FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal && downloadMusicState.get() != FileDownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal) {

                    }
                    // A failed download gives "". Otherwise it checks the finished file by its URL
                    // path first. If nothing is there, it falls back to the path in the result of downloadFile.
                    filePath = PlayCacheMgr.get().makeCacheDonePathByUrl(musicUrl)
                    if (downloadMusicState.get() == FileDownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal) "" else if (FileUtils.isFileExist(filePath)) filePath else PlayCacheMgr.get().makeCacheDonePath(file.key)
                } else {
                    // On a cache hit, the done path is returned without using the download engine
                    // or the listener.
                    filePath
                }
            }
        }
    }

    private suspend fun downloadImage(context: Context, url: String): String? {
        return withContext(Dispatchers.IO) {
            // Glide's downloadOnly gives the file from its own cache and blocks until it is ready.
            // Any exception here is turned into null.
            val targetFile = try {
                Glide.with(context)
                    .downloadOnly().load(url)
                    .submit().get()
            } catch (t: Exception) {
                null
            }
            targetFile?.let { inputFile ->
                val randomName = UUID.randomUUID()
                val targetPath = "${DirConstant.IMAGE_DIR}$randomName.jpg"
                // The cached file is copied to a random name in IMAGE_DIR. innerCompoundVideo
                // later overwrites this copy with the composed frame, which leaves Glide's file
                // unchanged.
                FileUtils.copyFile(inputFile.absolutePath, targetPath)
                targetPath
            }
        }
    }

    /**
     * Only the helper of the latest composition is cancelled. Before the first save starts, this
     * does nothing, and a download already under way keeps going.
     */
    fun cancel() {
        lyricEffectVideoHelp?.cancel()
    }

    companion object {
        const val TAG = "MixVideoManager"
        /**
         * Created on the first call to get() and reused after that.
         */
        private var instance: CompoundVideoManager? = null
        fun get(): CompoundVideoManager {
            return getInstance()
        }

        private fun getInstance(): CompoundVideoManager {
            if (instance == null) {
                instance = CompoundVideoManager()
            }
            return instance!!
        }
    }
}
