/*
 * Serialises values into a tagged binary form: each field is a tag byte, a type byte and the value
 * in DataOutputStream encoding. Structures and lists are first written into a nested writer and
 * then copied in with a four-byte length prefix, so they nest to any depth.
 */
package dualsim.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import sdk.SdkMark;

/**
 * Writes tagged fields: a tag byte, a type byte, then the value (a structure or list as its
 * length-prefixed bytes).
 */
@SdkMark(code = 58)
public final class OutputWriter {
    static final int TYPE_INT = 0;
    static final int TYPE_LONG = 1;
    static final int TYPE_STRING = 2;
    static final int TYPE_STRUCT = 3;
    static final int TYPE_LIST = 4;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    /**
     * All writes go through out into the in-memory bytes; toByteArray returns a new array holding
     * what has been written so far.
     */
    private final DataOutputStream out = new DataOutputStream(bytes);

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    private void head(int tag, int type) throws IOException {
        out.writeByte(tag);
        out.writeByte(type);
    }

    public void writeInt(int value, int tag) {
        try {
            head(tag, TYPE_INT);
            out.writeInt(value);
        } catch (IOException e) {
            // An in-memory stream does not raise IOException, so it is rethrown unchecked instead
            // of being declared.
            throw new IllegalStateException(e);
        }
    }

    public void writeLong(long value, int tag) {
        try {
            head(tag, TYPE_LONG);
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A null string is left out. */
    public void writeString(String value, int tag) {
        if (value == null) {
            return;
        }
        try {
            head(tag, TYPE_STRING);
            // writeUTF uses modified UTF-8 with a two-byte length, so text longer than 65535
            // encoded bytes throws UTFDataFormatException, surfaced here as IllegalStateException.
            out.writeUTF(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Integers, longs, strings, structures and lists of them; a null is left out. */
    public void writeObject(Object value, int tag) {
        if (value instanceof Integer) {
            writeInt((Integer) value, tag);
        } else if (value instanceof Long) {
            writeLong((Long) value, tag);
        } else if (value instanceof String) {
            writeString((String) value, tag);
        } else if (value instanceof StructBase || value instanceof List) {
            OutputWriter inner = new OutputWriter();
            if (value instanceof StructBase) {
                ((StructBase) value).writeTo(inner);
            } else {
                for (Object item : (List<?>) value) {
                    // Every element is written with tag 0, so a reader tells elements apart only
                    // by order; null elements leave no trace.
                    inner.writeObject(item, 0);
                }
            }
            byte[] data = inner.toByteArray();
            try {
                head(tag, value instanceof StructBase ? TYPE_STRUCT : TYPE_LIST);
                // Example: a list holding the int 7 gives inner bytes 00 00 00 00 00 07, so the
                // field is the tag, 04, a length of 6, then those six bytes.
                out.writeInt(data.length);
                out.write(data);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        } else if (value != null) {
            throw new IllegalArgumentException("cannot write " + value.getClass().getName());
        }
    }
}
