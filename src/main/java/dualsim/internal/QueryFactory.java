/*
 * Lazily created singleton that also offers static entry points. Each entry point builds a fresh
 * query object and returns the CallResult of its execute call. No state is shared between calls,
 * and ActionReporter fetches the singleton.
 */
package dualsim.internal;

import android.content.Context;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class QueryFactory {

	static private QueryFactory instance = null;

	static {
		SdkLoadIndicator_58.trigger();
	}

	private QueryFactory() {
	}

	/**
	 * Double-checked creation; the instance carries no fields, so the static methods work without
	 * it.
	 */
	static public QueryFactory getInstance() {
		if (instance == null) {
			synchronized(QueryFactory.class) {
				if (instance == null) {
					instance = new QueryFactory();
				}
			}
		}

		return instance;
	}

	public static CallResult<String> queryText(int type, Context ctx, Bundle data) {
		TextQuery query = new TextQuery();
		return query.execute(type, ctx, data);
	}

	/**
	 * Argument order differs from queryText and queryNumber: the context comes before the type
	 * here, and execute receives it that way too.
	 */
	public static CallResult<ITelephony> queryTelephony(Context ctx, int type, Bundle data) {
		TelephonyServiceFactory query = new TelephonyServiceFactory();
		return query.execute(ctx, type, data);
	}

	public static CallResult<Integer> queryCount(Context ctx, Bundle data) {
		CountQuery query = new CountQuery();
		return query.execute(ctx, data);
	}

	public static CallResult<Boolean> queryFlag(Bundle data) {
		FlagQuery query = new FlagQuery();
		return query.execute(data);
	}

	public static CallResult<Integer> queryNumber(Context ctx, int type, Bundle data){
		NumberQuery query = new NumberQuery();
		return query.execute(type, ctx, data);
	}

	public static CallResult<ArrayList<Integer>> queryIdList(Context ctx, Bundle data) {
		IdListQuery query = new IdListQuery();
		return query.execute(ctx, data);
	}
}
