/*
 * Record of three strings, mobile, token and time, that StructBase code can serialize and print.
 * writeTo and readFrom use tags 0, 1 and 2 in the same order, so the two must change together to
 * stay compatible. display prints each value with its field name, and displaySimple prints the
 * values alone. equals compares all three fields through StructUtils.same.
 */
package dualsim.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TokenRecord extends StructBase implements Cloneable {

    /**
     * Fields start as empty strings, so a new record serializes without nulls.
     */
    public String mobile = "";

    public String token = "";
    public String time = "";

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override // java.lang.Object
    public final Object clone() {
        try {
            // Shallow copy; the String fields are immutable, so the copy is independent.
            return super.clone();
        } catch(CloneNotSupportedException e){
            return null;
        }
    }

    @Override // dualsim.internal.StructBase
    public final void display(StringBuilder sb, int level) {
        StructDisplay displayBuilder = new StructDisplay(sb, level);
        displayBuilder.append(this.mobile, "mobile");
        displayBuilder.append(this.token, "token");
        displayBuilder.append(this.time, "time");
    }


    @Override // dualsim.internal.StructBase
    public final void displaySimple(StringBuilder sb, int level) {
        StructDisplay displayBuilder = new StructDisplay(sb, level);
        displayBuilder.append(this.mobile, true);
        displayBuilder.append(this.token, true);
        displayBuilder.append(this.time, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        TokenRecord record = (TokenRecord) obj;
        return  StructUtils.same(this.mobile, record.mobile) &&
                StructUtils.same(this.token, record.token) &&
                StructUtils.same(this.time, record.time);

    }

    @Override // java.lang.Object
    public final int hashCode() {
        try{
            throw new Exception("Need define key first!");
        } catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override // dualsim.internal.StructBase
    public final void readFrom(InputReader inputReader) {
        // Each tag here must match the one writeTo uses for the same field.
        this.mobile = inputReader.readString(0, true);
        this.token = inputReader.readString(1, true);
        this.time = inputReader.readString(2, true);
    }

    @Override // dualsim.internal.StructBase
    public final void writeTo(OutputWriter outputWriter) {
        outputWriter.writeString(this.mobile, 0);
        outputWriter.writeString(this.token, 1);
        outputWriter.writeString(this.time, 2);
    }
}
