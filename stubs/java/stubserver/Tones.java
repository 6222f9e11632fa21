package stubserver;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the song synthesis engine behind the app's synthesis APIs: it renders a short mono
 * 16-bit WAV of sine tones, one tone per note of the request (MIDI note number and length in ms).
 */
final class Tones {

    static final int RATE = 16000;

    private Tones() {
    }

    /** MIDI note numbers taken from a text: each character picks a step of a pentatonic scale. */
    static int[] notesOf(String text) {
        int[] scale = {0, 2, 4, 7, 9};
        String s = text == null || text.isEmpty() ? "song" : text;
        int n = Math.min(s.length(), 32);
        int[] notes = new int[n];
        for (int i = 0; i < n; i++) {
            int c = s.charAt(i);
            notes[i] = 60 + scale[c % 5] + 12 * ((c / 5) % 2);
        }
        return notes;
    }

    static byte[] wav(int[] notes, int[] millis) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int i = 0; i < notes.length; i++) {
            double freq = 440.0 * Math.pow(2, (notes[i] - 69) / 12.0);
            int len = RATE * Math.max(50, Math.min(millis[i], 2000)) / 1000;
            for (int k = 0; k < len; k++) {
                double env = Math.min(1.0, Math.min(k, len - k) / (RATE * 0.01));
                int v = (int) (Math.sin(2 * Math.PI * freq * k / RATE) * env * 12000);
                pcm.write(v & 0xff);
                pcm.write((v >> 8) & 0xff);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        le(out, 36 + data.length, 4);
        out.write('W'); out.write('A'); out.write('V'); out.write('E');
        out.write('f'); out.write('m'); out.write('t'); out.write(' ');
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, RATE, 4);
        le(out, RATE * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        le(out, data.length, 4);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }
}
