/*
 * open replays the journal, keeps the entries whose first file still exists, rewrites the journal
 * and trims; from then on, entries, size and the open journal writer are the shared state. get
 * logs READ, an Editor's commit measures the related files and logs CLEAN, and trimToSize evicts
 * from the least recently used end, logging REMOVE. get, edit, flush, size and completeEdit
 * synchronise on the cache, and trimToSize is called only from them or from open.
 */
package com.zaltatro.composesinger.utils.lru;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files in one directory, least recently used first out. The files are
 * written by others (the download engine) under the entry's key; an edit only relates the file
 * to its entry. The order and sizes are kept in a journal (CLEAN key size / READ key / REMOVE key)
 * and read back on open, so the order outlives the process.
 */
public final class DiskLruCache {

    private static final String JOURNAL_FILE = "journal";
    private static final String CLEAN = "CLEAN";
    private static final String READ = "READ";
    private static final String REMOVE = "REMOVE";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Sum of the recorded sizes of all entries: rebuilt in open from the journal, moved by each
     * commit and lowered by each eviction.
     */
    private long size;
    /** key to the total size of its files, in access order. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Opened in open and kept for the cache's life; its lines are buffered, so READ lines from get
     * reach the file only at the next flush or commit.
     */
    private Writer journalWriter;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it if need be; entries whose files are gone are
     * dropped.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 or valueCount <= 0");
        }
        directory.mkdirs();
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File journal = new File(directory, JOURNAL_FILE);
        if (journal.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(journal))) {
                String line;
                // Later lines win: CLEAN a 10, CLEAN b 20, READ a leaves the order b then a, so b
                // is evicted first; lines of any other shape are skipped.
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split(" ");
                    if (parts.length == 3 && CLEAN.equals(parts[0])) {
                        cache.entries.put(parts[1], Long.parseLong(parts[2]));
                    } else if (parts.length == 2 && READ.equals(parts[0])) {
                        // Only the side effect counts: in an access-ordered map get moves the key
                        // to the most recent end, and an unknown key changes nothing.
                        cache.entries.get(parts[1]);
                    } else if (parts.length == 2 && REMOVE.equals(parts[0])) {
                        cache.entries.remove(parts[1]);
                    }
                }
            } catch (NumberFormatException e) {
                // A size that is not a number makes the whole journal distrusted, so the cache
                // restarts with no entries.
                cache.entries.clear();
            }
        }
        // The journal is written again in its short form: one CLEAN line per live entry.
        Writer writer = new BufferedWriter(new FileWriter(journal));
        Iterator<Map.Entry<String, Long>> it = cache.entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            // Only value 0's file is checked; if it is missing, the entry is dropped before it
            // adds to size or reaches the new journal.
            if (!cache.getFile(entry.getKey(), 0).exists()) {
                it.remove();
                continue;
            }
            cache.size += entry.getValue();
            writer.write(CLEAN + ' ' + entry.getKey() + ' ' + entry.getValue() + '\n');
        }
        writer.flush();
        cache.journalWriter = writer;
        // Needed when maxSize is now smaller than the recorded total; the REMOVE lines this trim
        // writes stay buffered until the next flush or commit.
        cache.trimToSize();
        return cache;
    }

    /** The file of value index of key: the key itself for value 0, key.index for the others. */
    private File getFile(String key, int index) {
        return new File(directory, index == 0 ? key : key + "." + index);
    }

    /** The file of key, made most recently used; null when the key is not cached. */
    public synchronized File get(String key) throws IOException {
        if (entries.get(key) == null) {
            return null;
        }
        journalWriter.write(READ + ' ' + key + '\n');
        return getFile(key, 0);
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized void flush() throws IOException {
        trimToSize();
        journalWriter.flush();
    }

    public synchronized long size() {
        return size;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        if (!success) {
            return;
        }
        long newSize = 0;
        // Only related values are counted: value 0 of 300 bytes and value 1 of 200 give 500, and
        // an editor with none related stores the key at size 0.
        for (int i = 0; i < valueCount; i++) {
            if (editor.related[i]) {
                newSize += getFile(editor.key, i).length();
            }
        }
        // put returns the earlier size and also marks the key most recently used; size moves by
        // the difference, so re-committing an entry from 500 to 300 bytes lowers it by 200.
        Long oldSize = entries.put(editor.key, newSize);
        size += newSize - (oldSize == null ? 0 : oldSize);
        journalWriter.write(CLEAN + ' ' + editor.key + ' ' + newSize + '\n');
        // The trim comes after the CLEAN line, so it may evict older entries, or this one too if
        // it alone exceeds maxSize.
        trimToSize();
        journalWriter.flush();
    }

    /** Deletes the least recently used entries and their files until the cache fits maxSize. */
    private void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            for (int i = 0; i < valueCount; i++) {
                getFile(eldest.getKey(), i).delete();
            }
            // Example: maxSize 1000, size 1200, eldest entries of 150 and 100 bytes: the first
            // eviction leaves 1050, the second 950, and the loop stops.
            size -= eldest.getValue();
            it.remove();
            journalWriter.write(REMOVE + ' ' + eldest.getKey() + '\n');
        }
    }

    /** Relates the files of one entry to the cache; commit makes the entry count. */
    public final class Editor {
        private final String key;
        private final boolean[] related = new boolean[valueCount];

        private Editor(String key) {
            this.key = key;
        }

        /**
         * Takes the file already written at value index's place (the key's name for value 0) as
         * that value, without copying it.
         */
        public void directRelateFile(int index) throws IOException {
            // The check runs now, not at commit; a file removed in between is counted at length 0,
            // since File.length gives 0 for a missing file.
            if (!getFile(key, index).exists()) {
                throw new IOException("no file for " + key + " value " + index);
            }
            related[index] = true;
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }
}
