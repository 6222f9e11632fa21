// Stands in for dualsim.common.ISimInterface of the Tencent KingCard SDK (not served).
package dualsim.common;

import android.content.Context;

public interface ISimInterface {
    boolean isDualSimAdapter();

    boolean isDualSimCards();

    String getSlotIMSI(int slot, Context context);

    int getActiveDataTrafficSimSlot(Context context);
}
