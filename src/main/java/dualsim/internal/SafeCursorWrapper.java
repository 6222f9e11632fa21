/*
 * Cursor wrapper whose close and getCount swallow any Throwable, with getCount reporting 0 on
 * failure; every other call goes straight to the wrapped cursor.
 */
package dualsim.internal;

import android.database.Cursor;
import android.database.CursorWrapper;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SafeCursorWrapper extends CursorWrapper {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public SafeCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    @Override
    public final void close() {
        try {
            super.close();
        } catch (Throwable th) {
        }
    }

    @Override
    public final int getCount() {
        try {
            return super.getCount();
        } catch (Throwable th) {
            return 0;
        }
    }
}
