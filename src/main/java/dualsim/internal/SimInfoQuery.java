/*
 * Reads one value from a content provider row matched by SIM slot and returns it as a string
 * converted by a type code. With no table URI it uses the telephony siminfo table's _id column
 * matched on slot. DbKeys builds the per-solution preference key names under which these query
 * parameters are stored.
 */
package dualsim.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SimInfoQuery {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public static String queryColumn(Context context, int slotId, String tableUri, String queryColumn, String whereColumn, String selection, int queryType) {
        String uri = tableUri;
        String query = queryColumn;
        String where = whereColumn;

        // 表 URI 为空时，用默认的值
        if (TextUtils.isEmpty(tableUri)) {
            uri = "content://telephony/siminfo";
            query = "_id";
            where = "slot";
            // The default also replaces any supplied selection with "slot = ?", whose only
            // argument is the slot id.
            selection = where + " = ?";
        }

        return queryValue(context, slotId, uri, query, where, selection, queryType);
    }

    private static String queryValue(
            Context ctx, int slotId, String tableUri, String queryColumn, String whereColumn, String selection, int type) {
        SafeCursorWrapper sc = null;
        try {
            ResolverQuery query = new ResolverQuery(ctx);

            // The selection arguments always hold just the slot id, so a custom selection needs
            // exactly one placeholder.
            sc = query.query(Uri.parse(tableUri), new String[]{ queryColumn, whereColumn }, selection,
                            new String[]{String.valueOf(slotId)});

            // A null cursor or no row returns an empty string; the finally closes the cursor on
            // every path, including the returns inside the switch.
            if (sc != null && sc.moveToFirst()) {
                // Type 1 reads an int, 2 a long, 3 a double and 4 a float; 0, 5 and any other code
                // read a string, which may be null.
                switch (type) {
                    case 1:
                        return String.valueOf(sc.getInt(sc.getColumnIndex(queryColumn)));
                    case 2:
                        return String.valueOf(sc.getLong(sc.getColumnIndex(queryColumn)));
                    case 3:
                        return String.valueOf(sc.getDouble(sc.getColumnIndex(queryColumn)));
                    case 4:
                        return String.valueOf(sc.getFloat(sc.getColumnIndex(queryColumn)));
                    case 5:
                    case 0:
                    default:
                        return sc.getString(sc.getColumnIndex(queryColumn));
                }
            }
        } finally {
            if (sc != null) {
                sc.close();
            }
        }
        return "";
    }

    @SdkMark(code = 58)
    public static final class DbKeys {
        /**
         * Key order is table URI, id column, slot column, cursor type and selection; solution "3"
         * gives "key_db_table_uri_3" first.
         */
        public static String[] keysFor(String solutionId) {
            return new String[]{
                    "key_db_table_uri_" + solutionId,
                    "key_db_column_id_" + solutionId,
                    "key_db_column_slot_" + solutionId,
                    "key_db_cursor_type_" + solutionId,
                    "key_db_selection_" + solutionId,
            };
        }
    }
}
