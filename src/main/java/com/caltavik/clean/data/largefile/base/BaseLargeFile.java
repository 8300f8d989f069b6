/*
 * Wraps one file with its length and a type category, both read once when the object is made, plus
 * a checked flag that callers set for selection. The type comes from Companion.getType, which
 * looks up the lower-cased text after the last dot in a fixed extension table filled by a static
 * block. The Companion also gives the fixed order of the types. Size and type do not change
 * afterwards, so a file that changes on disk keeps the values it had when it was wrapped.
 */
package com.caltavik.clean.data.largefile.base;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A file on external storage of at least MIN_SIZE bytes, with its type (by extension) and
 * whether it is checked for deletion.
 */
public class BaseLargeFile {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_DOCUMENT = 4;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; the L suffix makes the product a long.
     */
    public static final long MIN_SIZE = 10L * 1024 * 1024;

    /**
     * One shared instance through which callers reach getTypes and getType.
     */
    public static final Companion Companion = new Companion();

    private final File file;
    private final long size;
    private final int type;
    private boolean checked;

    public BaseLargeFile(File file) {
        this.file = file;
        // File.length() returns 0 for a file that does not exist or cannot be read, so such a file
        // gets size 0 here.
        this.size = file.length();
        this.type = Companion.getType(file.getName());
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static final class Companion {
        /**
         * The tab order of LargeFilePagerAdapter's titles: video, image, audio, document, other.
         */
        private static final List<Integer> TYPES = Collections.unmodifiableList(Arrays.asList(
                TYPE_VIDEO, TYPE_IMAGE, TYPE_AUDIO, TYPE_DOCUMENT, TYPE_OTHER));
        /**
         * Keys are lower-case extensions without the dot, and each is put only once, so no
         * extension maps to two types.
         */
        private static final Map<String, Integer> EXTENSIONS = new HashMap<>();

        static {
            for (String ext : new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "dng"}) {
                EXTENSIONS.put(ext, TYPE_IMAGE);
            }
            for (String ext : new String[]{"mp4", "mkv", "avi", "mov", "3gp", "webm", "flv", "wmv", "m4v", "ts", "mpg", "mpeg"}) {
                EXTENSIONS.put(ext, TYPE_VIDEO);
            }
            for (String ext : new String[]{"mp3", "wav", "flac", "aac", "ogg", "m4a", "wma", "amr", "opus", "mid"}) {
                EXTENSIONS.put(ext, TYPE_AUDIO);
            }
            for (String ext : new String[]{"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "ods", "odp", "epub", "csv"}) {
                EXTENSIONS.put(ext, TYPE_DOCUMENT);
            }
        }

        private Companion() {
        }

        public List<Integer> getTypes() {
            return TYPES;
        }

        /**
         * The type of a file by its extension; TYPE_OTHER when the extension is none of the known.
         */
        public int getType(String fileName) {
            // lastIndexOf takes the final extension, so "clip.backup.mp4" gives "mp4" and
            // TYPE_VIDEO. A name with no dot gives TYPE_OTHER.
            int dot = fileName.lastIndexOf('.');
            Integer type = dot < 0 ? null
                    : EXTENSIONS.get(fileName.substring(dot + 1).toLowerCase(Locale.US));
            return type != null ? type : TYPE_OTHER;
        }
    }
}
