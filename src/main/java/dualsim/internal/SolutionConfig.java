/*
 * Value object for one adaptation solution: adapter, rule, solution and slot ids, plus rule
 * entries keyed by string, each holding a code and a string value.
 */
package dualsim.internal;

import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SolutionConfig {

    public final int adapterId;
    /**
     * The only non-final field, so the rule id can be reassigned after construction.
     */
    public         int ruleId;
    public final int           solutionId;
    public final int           slotId;
    /**
     * The map is stored as passed, so later changes by the caller show through.
     */
    public final Map<String, RuleEntry> rules;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public SolutionConfig( int adapterId, int rule, int solutionId, int slotId, Map<String, RuleEntry> rules) {
        this.adapterId = adapterId;

        this.ruleId     = rule;
        this.solutionId = solutionId;
        this.slotId     = slotId;
        this.rules      = rules;
    }

    @SdkMark(code = 58)
    public static final class RuleEntry {

        public final int    code;
        public final String value;

        public RuleEntry(int code, String value) {
            this.code = code;

            this.value = value;
        }
    }

}
