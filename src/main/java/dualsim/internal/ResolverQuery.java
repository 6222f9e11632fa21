/*
 * Runs ContentResolver queries and hands back the result wrapped in SafeCursorWrapper. A query
 * that returns no cursor or throws yields null instead of an exception, so callers must check for
 * null and close what they receive.
 */
package dualsim.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class ResolverQuery {
    private static final String className;
    private final Context context;
    private final ContentResolver resolver;

    static {
        SdkLoadIndicator_58.trigger();
        className = ResolverQuery.class.getName();
    }

    public ResolverQuery(Context context) {
        this.context = context;
        // A null context fails construction here, before getContentResolver would be reached.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        this.resolver = context.getContentResolver();
    }

    public final SafeCursorWrapper query(Uri uri, String[] projection, String selection, String[] selectionArgs) {
        SafeCursorWrapper safeCursorWrapper = null;
        Cursor cursor = null;
        try {
            // A null sort order leaves row order to the provider.
            cursor = this.resolver.query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                safeCursorWrapper = new SafeCursorWrapper(cursor);
            }
        } catch (Throwable th) {
            // A cursor is only non-null here if the failure came after the query returned, so it
            // is closed before null is returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return safeCursorWrapper;
    }
}
