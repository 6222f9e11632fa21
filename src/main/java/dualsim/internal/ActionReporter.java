/*
 * Lazily created singleton that holds the shared QueryFactory and the action-report service. Its
 * static report method does not need the instance: it forwards a suffix to ReportBatcher under a
 * fixed action id.
 */
package dualsim.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.IActionReportService;

@SdkMark(code = 58)
public class ActionReporter {

	private static ActionReporter instance = null;

	private QueryFactory dualSimManager;

	private IActionReportService reportService;

	static {
		SdkLoadIndicator_58.trigger();
	}

	private ActionReporter() {
		dualSimManager = QueryFactory.getInstance();
		// The service is looked up once, so a null returned here stays in the field for the life
		// of the singleton.
		reportService = GourdEnv.getInstance().getService(IActionReportService.class);
	}

	public static ActionReporter getInstance() {
		if (instance == null) {
			synchronized(ActionReporter.class) {
				if (instance == null) {
					instance = new ActionReporter();
				}
			}
		}
		return instance;
	}

	/**
	 * ReportBatcher drops the entry unless batching is enabled, and also drops it when this same
	 * suffix was already added.
	 */
	public static void report(String suffix) {
		ReportBatcher.getInstance().add(399380, suffix);
	}
}
