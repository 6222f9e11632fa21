package dualsim.internal;

import sdk.SdkMark;

/**
 * One account bound to the card's user.
 */
@SdkMark(code = 58)
public final class BindAccount extends StructBase {
    public int accountType;
    public String account = "";

    @Override
    public final void display(StringBuilder sb, int level) {
        StructDisplay fmt = new StructDisplay(sb, level);
        fmt.append(accountType, "accountType");
        fmt.append(account, "account");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        StructDisplay fmt = new StructDisplay(sb, level);
        fmt.append(accountType, true);
        fmt.append(account, false);
    }

    @Override
    public final void readFrom(InputReader reader) {
        accountType = reader.readInt(accountType, 0, true);
        account = reader.readString(1, true);
    }

    @Override
    public final void writeTo(OutputWriter writer) {
        writer.writeInt(accountType, 0);
        writer.writeString(account, 1);
    }
}
