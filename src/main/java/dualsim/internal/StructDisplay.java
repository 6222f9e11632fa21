/*
 * Dumps structures as text: one instance holds the shared builder and an indent level, and nested
 * structures recurse through their own display methods at level plus one.
 */
package dualsim.internal;

import sdk.SdkMark;

/**
 * Writes a structure's fields as text: one "name: value" line each, or values joined by "|".
 */
@SdkMark(code = 58)
public final class StructDisplay {
    private final StringBuilder sb;
    private final int level;

    public StructDisplay(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    /**
     * Indents with level tabs, then writes one line; at level 1, value 5 named id gives "\tid:
     * 5\n". A nested structure opens with "{\n", but its closing "}" is not indented.
     */
    public StructDisplay append(Object value, String name) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        sb.append(name).append(": ");
        if (value instanceof StructBase) {
            sb.append("{\n");
            ((StructBase) value).display(sb, level + 1);
            sb.append("}");
        } else {
            sb.append(value);
        }
        sb.append('\n');
        return this;
    }

    /**
     * Ignores the indent; the caller passes more as false for the last value, so a then b gives
     * "a|b" with no trailing bar.
     */
    public StructDisplay append(Object value, boolean more) {
        if (value instanceof StructBase) {
            sb.append('{');
            ((StructBase) value).displaySimple(sb, level + 1);
            sb.append('}');
        } else {
            sb.append(value);
        }
        if (more) {
            sb.append('|');
        }
        return this;
    }
}
