/*
 * Item record holding an id, two versions, run type, priority, expiry, size, md5, url, process
 * string and op and status ints. It moves between a database row, a Parcel and Java serialization.
 * The cursor factory and toContentValues share the same short column names, and writeToParcel and
 * the Parcel constructor share one field order, so each pair must change together. The url is the
 * only field stored transformed, encrypted with TccCryptor and hex-encoded in the row.
 */
package dualsim.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import tmsdk.common.gourd.utils.GourdUtils;
import tmsdk.common.lib.TccCryptor;

@SdkMark(code = 58)
public final class GourdItem implements Parcelable, Serializable {
    /**
     * createFromParcel depends on the Parcel constructor reading fields in the order writeToParcel
     * writes them.
     */
    public static final Creator<GourdItem> CREATOR;

    public int id;
    public int gVersion;
    public int sVersion;
    public int runType;
    public int priority;
    public long expireDate;
    public int size;
    public String md5;
    public String url;
    public String procIn;
    public String entity;
    public int mOp;
    public int mStatus;

    static {
        SdkLoadIndicator_58.trigger();
        CREATOR = new Creator<GourdItem>() {
            @Override
            public final GourdItem createFromParcel(Parcel parcel) {
                return new GourdItem(parcel);
            }

            @Override
            public final GourdItem[] newArray(int size) {
                return new GourdItem[size];
            }
        };
    }

    /**
     * Defaults are id -1, gVersion 1, sVersion 101, procIn "servers" and empty md5 and url; entity
     * stays null.
     */
    public GourdItem() {
        this.id = -1;
        this.gVersion = 1;
        this.sVersion = 101;
        this.runType = 0;
        this.priority = 0;
        this.expireDate = 0;
        this.size = 0;
        this.md5 = "";
        this.url = "";
        this.procIn = "servers";
        this.mOp = 0;
        this.mStatus = 0;
    }

    /**
     * The defaults are set first, but every field is then overwritten from the parcel in
     * writeToParcel's order: id, gVersion, sVersion, runType, entity, priority, expireDate, size,
     * md5, url, procIn, mOp, mStatus.
     */
    protected GourdItem(Parcel parcel) {
        this.id = -1;
        this.gVersion = 1;
        this.sVersion = 101;
        this.runType = 0;
        this.priority = 0;
        this.expireDate = 0;
        this.size = 0;
        this.md5 = "";
        this.url = "";
        this.procIn = "servers";
        this.mOp = 0;
        this.mStatus = 0;
        this.id = parcel.readInt();
        this.gVersion = parcel.readInt();
        this.sVersion = parcel.readInt();
        this.runType = parcel.readInt();
        this.entity = parcel.readString();
        this.priority = parcel.readInt();
        this.expireDate = parcel.readLong();
        this.size = parcel.readInt();
        this.md5 = parcel.readString();
        this.url = parcel.readString();
        this.procIn = parcel.readString();
        this.mOp = parcel.readInt();
        this.mStatus = parcel.readInt();
    }

    /**
     * Builds an item from the cursor's current row, using the same column-to-field pairs that
     * toContentValues writes. Column j is hex text: it is hex-decoded, decrypted by TccCryptor and
     * turned into a String with the platform default charset.
     */
    public static GourdItem a(Cursor cursor) {
        GourdItem gourdItem = new GourdItem();
        gourdItem.id = cursor.getInt(cursor.getColumnIndex("a"));
        gourdItem.gVersion = cursor.getInt(cursor.getColumnIndex("b"));
        gourdItem.sVersion = cursor.getInt(cursor.getColumnIndex("c"));
        gourdItem.runType = cursor.getInt(cursor.getColumnIndex("d"));
        gourdItem.expireDate = cursor.getLong(cursor.getColumnIndex("e"));
        gourdItem.entity = cursor.getString(cursor.getColumnIndex("et"));
        gourdItem.priority = cursor.getInt(cursor.getColumnIndex("p"));
        gourdItem.size = cursor.getInt(cursor.getColumnIndex("f"));
        gourdItem.md5 = cursor.getString(cursor.getColumnIndex("i"));
        gourdItem.url = new String(TccCryptor.decrypt(HexCodec.decode(cursor.getString(cursor.getColumnIndex("j"))), null));
        gourdItem.procIn = cursor.getString(cursor.getColumnIndex("pi"));
        gourdItem.mOp = cursor.getInt(cursor.getColumnIndex("k"));
        gourdItem.mStatus = cursor.getInt(cursor.getColumnIndex("l"));
        return gourdItem;
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Reverse of the cursor factory. url must be non-null, because its bytes in the default
     * charset are encrypted and hex-encoded into column j.
     */
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("a", Integer.valueOf(this.id));
        contentValues.put("b", Integer.valueOf(this.gVersion));
        contentValues.put("c", Integer.valueOf(this.sVersion));
        contentValues.put("d", Integer.valueOf(this.runType));
        contentValues.put("e", Long.valueOf(this.expireDate));
        contentValues.put("et", this.entity);
        contentValues.put("p", Integer.valueOf(this.priority));
        contentValues.put("f", Integer.valueOf(this.size));
        contentValues.put("i", this.md5);
        contentValues.put("j", HexCodec.encode(TccCryptor.encrypt(this.url.getBytes(), null)));
        contentValues.put("pi", this.procIn);
        contentValues.put("k", Integer.valueOf(this.mOp));
        contentValues.put("l", Integer.valueOf(this.mStatus));
        return contentValues;
    }

    @Override
    public final String toString() {
        return "GourdItem{id=" + this.id + ", gVersion=" + this.gVersion + ", sVersion=" + this.sVersion + ", runtype=" + this.runType + ", entity='" + this.entity + '\'' + ", priority=" + this.priority + ", expireDate=" + this.expireDate + ", size=" + this.size + ", md5='" + this.md5 + '\'' + ", url='" + this.url + '\'' + ", procIn='" + this.procIn + '\'' + ", mOp=" + this.mOp + ", mStatus=" + this.mStatus + '}';
    }

    /**
     * Both the directory and the key depend only on id, gVersion and sVersion, so two items that
     * match on those share them.
     */
    public final String getPrivDir() {
        return GourdUtils.privDir(this.id, this.gVersion, this.sVersion);
    }

    public final String getPrimaryKey() {
        return GourdUtils.primaryKey(this.id, this.gVersion, this.sVersion);
    }

    /**
     * This order is the format that the Parcel constructor reads back; a new field must go in at
     * the same position in both.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.gVersion);
        parcel.writeInt(this.sVersion);
        parcel.writeInt(this.runType);
        parcel.writeString(this.entity);
        parcel.writeInt(this.priority);
        parcel.writeLong(this.expireDate);
        parcel.writeInt(this.size);
        parcel.writeString(this.md5);
        parcel.writeString(this.url);
        parcel.writeString(this.procIn);
        parcel.writeInt(this.mOp);
        parcel.writeInt(this.mStatus);
    }

    public static String getDexOutDir() {
        return GourdUtils.dexOutDir();
    }
}
