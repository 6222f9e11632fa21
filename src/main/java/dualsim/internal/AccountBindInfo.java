/*
 * Holds the reply to an account-binding request (return code, account id, login key, bound-account
 * list, renewal time) as a tagged struct. It is read and written field by field through
 * InputReader and OutputWriter under tags 0 to 4, and printed through StructDisplay. readFrom and
 * writeTo must keep the same tag-to-field mapping. The static template list gives the reader the
 * element type for the list under tag 3.
 */
package dualsim.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class AccountBindInfo extends StructBase {

    /**
     * A fresh object has zero numbers, an empty login key and a null list, so writing it before
     * readFrom sends a null list under tag 3.
     */
    public AccountBindInfo() {
        super();
        retCode = 0;
        accountId = 0;
        loginkey = "";
        bindAccountList = null;
        renewalTime = 0;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same bindAccountList instance.
     * Because assertionsDisabled is a constant true, a CloneNotSupportedException returns null
     * instead of throwing AssertionError.
     */
    @Override
    public final Object clone() {
        Object o;
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException e) {
            if(!assertionsDisabled)
                throw new AssertionError();
            o = null;
        }
        return o;
    }

    @Override
    public final void display(StringBuilder buf, int level) {
        StructDisplay _fmt = new StructDisplay(buf, level);
        _fmt.append(retCode, "retCode");
        _fmt.append(accountId, "accountId");
        _fmt.append(loginkey, "loginkey");
        _fmt.append(bindAccountList, "bindAccountList");
        _fmt.append(renewalTime, "renewalTime");
    }

    @Override
    public final void displaySimple(StringBuilder buf, int level) {
        StructDisplay _fmt = new StructDisplay(buf, level);
        _fmt.append(retCode, true);
        _fmt.append(accountId, true);
        _fmt.append(loginkey, true);
        _fmt.append(bindAccountList, true);
        _fmt.append(renewalTime, false);
    }

    /**
     * The cast has no type check, so a non-null argument of another class throws
     * ClassCastException instead of returning false.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean flag;
        AccountBindInfo tmp;
        if(obj == null)
            flag = false;
        else
            flag = StructUtils.same(retCode, (tmp = (AccountBindInfo)obj).retCode) && StructUtils.same(accountId, tmp.accountId) && StructUtils.same(loginkey, tmp.loginkey) && StructUtils.same(bindAccountList, tmp.bindAccountList) && StructUtils.same(renewalTime, tmp.renewalTime);
        return flag;
    }

    /**
     * Always prints a stack trace and returns 0, so every instance hashes to the same value when
     * used as a map or set key.
     */
    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The tag numbers here must match writeTo one to one; renewalTime is the only field read with
     * false as the last argument.
     */
    @Override
    public final void readFrom(InputReader reader) {
        retCode = reader.readInt(retCode, 0, true);
        accountId = reader.readLong(accountId, 1, true);
        loginkey = reader.readString(2, true);
        bindAccountList = (ArrayList)reader.readObject(bindListTemplate, 3, true);
        renewalTime = reader.readInt(renewalTime, 4, false);
    }

    @Override
    public final void writeTo(OutputWriter writer) {
        writer.writeInt(retCode, 0);
        writer.writeLong(accountId, 1);
        writer.writeString(loginkey, 2);
        writer.writeObject(bindAccountList, 3);
        writer.writeInt(renewalTime, 4);
    }

    /**
     * Constant true, so the AssertionError branch in clone never runs.
     */
    private static final boolean assertionsDisabled = true;
    static int counter = 0;
    /**
     * One-element list whose BindAccount shows readObject what element type tag 3 holds; it is
     * filled in by the static block below.
     */
    static ArrayList<BindAccount> bindListTemplate;
    public int retCode;
    public long accountId;
    public String loginkey;
    public ArrayList<BindAccount> bindAccountList;
    public int renewalTime;

    static {
        SdkLoadIndicator_58.trigger();
        bindListTemplate = new ArrayList<>();
        BindAccount bindaccount = new BindAccount();
        bindListTemplate.add(bindaccount);
    }
}
