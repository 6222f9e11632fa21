/*
 * Reads a media file's stream and container properties by running ffprobe with JSON output and
 * copying the fields it finds into a MediaInfo. getMediaInfo is the only public entry point. It
 * holds a static lock for the whole call, so probes from different threads run one at a time.
 * Every exit path releases the shared FFmpegCmd instance, both when returning null and when
 * returning a result. Any parse or lookup failure inside the try block turns into a null result
 * instead of a thrown exception.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ffprobe {

    private final static String TAG = Ffprobe.class.getSimpleName();

    /**
     * Created at the start of each probe and released before it returns, so it never outlives a
     * single call.
     */
    private static FFmpegCmd sFFmpegCmd;

    /**
     * Used only as a monitor for synchronized; its boolean value is never read or changed.
     */
    private static final AtomicBoolean sMediaProbeLock = new AtomicBoolean(false);

    private Ffprobe(){

    }

    private static void deInitMediaNative() {
        if (sFFmpegCmd != null) {
            sFFmpegCmd.release();
            sFFmpegCmd = null;
        }
    }

    public static MediaInfo getMediaInfo(String file_path) {
        synchronized (sMediaProbeLock) {
            if (sFFmpegCmd == null) {
                sFFmpegCmd = new FFmpegCmd();
            }
            SVLog.i(TAG, "getMediaInfo file_path = " + file_path + ", thread id = " + android.os.Process.myTid());
            // A null path still creates and then releases the FFmpegCmd before returning null.
            if (file_path == null) {
                SVLog.e(TAG, "file_path is null");
                deInitMediaNative();
                return null;
            }
            MediaInfo mediaInfo = new MediaInfo();
            try {
                File videoFile = new File(file_path);
                if (!videoFile.exists()) {
                    SVLog.e(TAG, "file not exist: " + file_path);
                    deInitMediaNative();
                    return null;
                }

                // Builds: ffprobe -print_format json -show_format -show_streams "path".
                StringBuilder builder = new StringBuilder();
                builder.append("ffprobe ");
                builder.append("-print_format ");
                builder.append("json ");
                builder.append("-show_format ");
                builder.append("-show_streams ");
                builder.append("\"" + file_path + "\"");

                String cmd = builder.toString();

                SVLog.i(TAG, "getMediaInfo cmd: " + cmd);

                // Returns the probe's text output; null means the run produced nothing and the
                // method gives up.
                String execInfo = FFmpegCmd.executeFfprobeCmd(cmd, null);
                SVLog.i(TAG, "getMediaInfo cmd isSuccess: " + execInfo);

                if (execInfo == null) {
                    SVLog.e(TAG, "executeFfprobeCmd return null.cmd:" + cmd);
                    deInitMediaNative();
                    return null;
                }

                JSONObject xJsonObject = new JSONObject(execInfo);

                // getJSONArray throws when "streams" is absent, and the catch below then makes the
                // whole result null.
                JSONArray xJsonArray = xJsonObject.getJSONArray("streams");

                if (xJsonArray != null) {
                    // tags of the last video stream that had any; kept across streams
                    JSONObject tags = null;
                    for (int i = 0; i < xJsonArray.length(); i++) {
                        // A stream entry that is not a JSON object makes this cast throw, which
                        // also ends in a null result.
                        JSONObject object = (JSONObject)xJsonArray.get(i);
                        if (object != null) {
                            String codec_type = null;
                            if (object.has("codec_type")) {
                                codec_type = object.getString("codec_type");
                            }

                            // Every field is overwritten stream by stream, so with several video
                            // streams each value comes from the last video stream that has that
                            // key.
                            if (codec_type != null && codec_type.equals("video")) {
                                if (object.has("codec_name")) {
                                    mediaInfo.v_codec_name = object.getString("codec_name");
                                }
                                if (object.has("tags")) {
                                    tags = object.getJSONObject("tags");
                                }
                                // Because tags carries over, a later video stream without tags
                                // reuses the rotate value of an earlier one.
                                if (tags != null && tags.has("rotate")) {
                                    mediaInfo.v_rotate = tags.getDouble("rotate");
                                }
                                if (object.has("width")) {
                                    // getInt and getDouble also accept numeric strings, which is
                                    // how ffprobe prints many of these numbers.
                                    mediaInfo.width = object.getInt("width");
                                }
                                if (object.has("height")) {
                                    mediaInfo.height = object.getInt("height");
                                }
                                if (object.has("nb_frames")) {
                                    mediaInfo.total_frame = object.getInt("nb_frames");
                                }
                                if (object.has("duration")) {
                                    mediaInfo.video_duration = object.getDouble("duration");
                                }
                                if (object.has("pix_fmt")) {
                                    mediaInfo.pix_fmt = object.getString("pix_fmt");
                                }
                                String avg_frame_rate = null;
                                if (object.has("avg_frame_rate")) {
                                    avg_frame_rate = object.getString("avg_frame_rate");
                                }
                                // Example: "30000/1001" gives about 29.97 fps, and "0/0" takes the
                                // zero-denominator branch and gives 0.
                                if (avg_frame_rate != null) {
                                    // With no slash, indexOf returns -1 and substring throws. That
                                    // exception is not a NumberFormatException, so it reaches the
                                    // outer catch and the method returns null.
                                    int index = avg_frame_rate.indexOf("/");
                                    try {
                                        float num1 = (float)Integer.parseInt(avg_frame_rate.substring(0, index));
                                        float num2 = (float)Integer.parseInt(avg_frame_rate.substring(index+1));
                                        if (num2 == 0) {
                                            mediaInfo.frame_rate = 0;
                                        }else {
                                            mediaInfo.frame_rate = num1/num2;
                                        }
                                    } catch (NumberFormatException e) {
                                        SVLog.e(TAG, "frame rate parse error: "+e.getMessage());
                                    }
                                }
                            } else if(codec_type != null && codec_type.equals("audio")){
                                // Audio fields follow the same rule: the last audio stream with a
                                // key decides its value.
                                if (object.has("codec_name")) {
                                    mediaInfo.audio_codec_name = object.getString("codec_name");
                                }
                                if (object.has("duration")) {
                                    mediaInfo.audio_duration = object.getDouble("duration");
                                }
                                if (object.has("bit_rate")) {
                                    mediaInfo.audioBitrate = object.getInt("bit_rate");
                                }
                                if (object.has("channels")) {
                                    mediaInfo.audioChannels = object.getInt("channels");
                                }
                                if (object.has("sample_rate")) {
                                    mediaInfo.audioSampleRate = object.getInt("sample_rate");
                                }
                            }
                        } else{
                            break;
                        }
                    }
                }

                // getJSONObject throws when "format" is missing, so a probe without it returns
                // null.
                JSONObject format = xJsonObject.getJSONObject("format");
                if (format != null) {
                    if (format.has("filename")) {
                        mediaInfo.filename = format.getString("filename");
                    }
                    if (format.has("nb_streams")) {
                        mediaInfo.nb_streams = format.getInt("nb_streams");
                    }
                    if (format.has("format_name")) {
                        mediaInfo.format_name = format.getString("format_name");
                    }
                    if (mediaInfo.format_name != null) {
                        // ffprobe reports this whole demuxer list for the MP4 family, and the file
                        // extension picks one name from it. Example: "Clip.MOV" is lowercased and
                        // becomes "mov", while an unlisted extension falls back to "mp4".
                        if (mediaInfo.format_name.equals("mov,mp4,m4a,3gp,3g2,mj2")) {
                            String path = file_path.toLowerCase(Locale.getDefault());
                            if (path.endsWith(".mov")) {
                                mediaInfo.format_name = "mov";
                            }else if (path.endsWith(".m4a")) {
                                mediaInfo.format_name = "m4a";
                            }else if (path.endsWith(".3gp")) {
                                mediaInfo.format_name = "3gp";
                            }else if (path.endsWith(".3g2")) {
                                mediaInfo.format_name = "3g2";
                            }else if (path.endsWith(".mj2")) {
                                mediaInfo.format_name = "mj2";
                            }else {
                                mediaInfo.format_name = "mp4";
                            }
                        }else if (mediaInfo.format_name.equals("matroska,webm")) {
                            String path = file_path.toLowerCase(Locale.getDefault());
                            if (path.endsWith(".webm")) {
                                mediaInfo.format_name = "webm";
                            }else {
                                mediaInfo.format_name = "matroska";
                            }
                        }
                    }
                    if (format.has("duration")) {
                        mediaInfo.duration = format.getDouble("duration");
                    }
                    if (format.has("size")) {
                        mediaInfo.size = format.getLong("size");
                    }
                    if (format.has("bit_rate")) {
                        mediaInfo.bit_rate = format.getInt("bit_rate");
                    }
                    // without a "tags" object the keys are looked up on the format object itself
                    JSONObject tags = format;
                    if (format.has("tags")) {
                        tags = format.getJSONObject("tags");
                    }
                    if (tags != null) {
                        if (tags.has("creation_time")) {
                            mediaInfo.creation_time = tags.getString("creation_time");
                        }
                        if (tags.has("comment")) {
                            mediaInfo.comment = tags.getString("comment");
                        }
                        if (tags.has("major_brand")) {
                            mediaInfo.major_brand = tags.getString("major_brand");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                SVLog.e(TAG, "exception:" + (e != null ? e.getMessage() : "unknown"));
                deInitMediaNative();
                return null;
            }

            // Success path: the native helper is released here as well, just before the filled
            // MediaInfo is returned.
            deInitMediaNative();
            return mediaInfo;
        }
    }
}
