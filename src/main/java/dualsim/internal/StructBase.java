/*
 * Base of the wire structures: subclasses supply text dumps and tag-based reading and writing, and
 * the final helpers build on them, so bytes come from writeTo and toString comes from display at
 * level 0.
 */
package dualsim.internal;

import sdk.SdkMark;

/**
 * A structure of the SDK's tagged wire format: fields are written and read by tag.
 */
@SdkMark(code = 58)
public abstract class StructBase implements Cloneable {

    public abstract void display(StringBuilder sb, int level);

    public abstract void displaySimple(StringBuilder sb, int level);

    public abstract void readFrom(InputReader reader);

    public abstract void writeTo(OutputWriter writer);

    /**
     * Each call serializes into a fresh OutputWriter, so repeated calls never share buffer state.
     */
    public final byte[] toByteArray() {
        OutputWriter writer = new OutputWriter();
        writeTo(writer);
        return writer.toByteArray();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
