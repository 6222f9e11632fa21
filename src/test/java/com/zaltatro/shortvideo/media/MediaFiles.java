/*
 * Runs the ffmpeg and ffprobe command-line tools as child processes for the tests. make builds an
 * ffmpeg command, and tone and clip are preset lavfi sources passed through it. probe parses
 * ffprobe's JSON output, which duration and codecs then read from. Every tool failure is raised as
 * an AssertionError, so the calling test fails at that point.
 */
package com.zaltatro.shortvideo.media;

import com.zaltatro.shortvideo.media.api.utils.JniUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Makes test inputs with Debian's ffmpeg and reads outputs back with ffprobe. */
public final class MediaFiles {
    private MediaFiles() {}

    /** The app's own start loads the media libraries; tests do the same. */
    public static void loadLibraries() {
        if (!JniUtils.loadLibrarys()) throw new AssertionError("media libraries not loaded");
    }

    public static File make(File file, String... ffmpegArgs) throws Exception {
        // -nostdin keeps ffmpeg off the console input. -y lets it overwrite, which is needed
        // because callers pass files that TemporaryFolder.newFile has already created empty.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "error", "-y"));
        cmd.addAll(Arrays.asList(ffmpegArgs));
        // The output path goes last, and ffmpeg picks the container from its extension.
        cmd.add(file.getPath());
        // inheritIO sends ffmpeg's error log to the test's own output.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new AssertionError("ffmpeg failed: " + cmd);
        return file;
    }

    /** A tone of the given length, in the container the file name says. */
    public static File tone(File file, double seconds) throws Exception {
        return make(file, "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + seconds, "-ac", "2");
    }

    /** An H.264 clip without audio. */
    public static File clip(File file, double seconds) throws Exception {
        return make(file, "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p");
    }

    public static JSONObject probe(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-print_format", "json", "-show_format", "-show_streams", file.getPath()).start();
        // The whole output is read before waitFor, so ffprobe never stalls on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new AssertionError("ffprobe failed on " + file);
        return new JSONObject(out);
    }

    public static double duration(File file) throws Exception {
        // ffprobe writes the duration as a string, and getDouble parses it.
        return probe(file).getJSONObject("format").getDouble("duration");
    }

    /** Codec names of the streams, e.g. "h264,aac". */
    public static String codecs(File file) throws Exception {
        JSONArray streams = probe(file).getJSONArray("streams");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < streams.length(); i++) {
            if (i > 0) b.append(',');
            b.append(streams.getJSONObject(i).getString("codec_name"));
        }
        return b.toString();
    }
}
