package dualsim.internal;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.SdkMark;

/**
 * Reads what OutputWriter wrote. A missing field keeps the given value; a missing required field
 * is an error.
 */
@SdkMark(code = 58)
public final class InputReader {
    private final Map<Integer, Object> fields = new HashMap<>();
    private final List<Object> sequence = new ArrayList<>();

    public InputReader(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            while (in.available() > 0) {
                int tag = in.readUnsignedByte();
                int type = in.readUnsignedByte();
                Object value;
                if (type == OutputWriter.TYPE_INT) {
                    value = in.readInt();
                } else if (type == OutputWriter.TYPE_LONG) {
                    value = in.readLong();
                } else if (type == OutputWriter.TYPE_STRING) {
                    value = in.readUTF();
                } else {
                    byte[] inner = new byte[in.readInt()];
                    in.readFully(inner);
                    value = inner;
                }
                fields.put(tag, value);
                sequence.add(value);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("bad struct data", e);
        }
    }

    private Object field(int tag, boolean required) {
        Object value = fields.get(tag);
        if (value == null && required) {
            throw new IllegalStateException("required field " + tag + " missing");
        }
        return value;
    }

    public int readInt(int value, int tag, boolean required) {
        Object v = field(tag, required);
        return v instanceof Number ? ((Number) v).intValue() : value;
    }

    public long readLong(long value, int tag, boolean required) {
        Object v = field(tag, required);
        return v instanceof Number ? ((Number) v).longValue() : value;
    }

    public String readString(int tag, boolean required) {
        Object v = field(tag, required);
        return v instanceof String ? (String) v : null;
    }

    /** Reads a structure like the template, or a list of items like the template's first one. */
    public Object readObject(Object template, int tag, boolean required) {
        Object v = field(tag, required);
        if (!(v instanceof byte[])) {
            return v;
        }
        try {
            if (template instanceof StructBase) {
                StructBase struct = (StructBase) template.getClass().newInstance();
                struct.readFrom(new InputReader((byte[]) v));
                return struct;
            }
            Object item = ((List<?>) template).get(0);
            ArrayList<Object> list = new ArrayList<>();
            for (Object raw : new InputReader((byte[]) v).sequence) {
                if (item instanceof StructBase) {
                    StructBase struct = (StructBase) item.getClass().newInstance();
                    struct.readFrom(new InputReader((byte[]) raw));
                    raw = struct;
                }
                list.add(raw);
            }
            return list;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
