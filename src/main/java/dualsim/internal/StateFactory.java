/*
 * Builds one ActivationState by asking the server through the shark queue, then blocks on a latch
 * until the callback fills the state in or 15 seconds pass. A stored sign-in number takes
 * precedence over the data SIM's IMSI as the value to ask about; with neither, no request is sent.
 */
package dualsim.internal;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.ISharkQueue;
import tmsdk.common.gourd.vine.cirrus.ISharkCallBack;

/**
 * Runs one order check: asks the vendor's server whether the card of the data SIM (or the phone
 * number the user signed in with) has ordered the carrier card. Blocks until it answers.
 */
@SdkMark(code = 58)
public final class StateFactory {
    /** The shark command of the order check. */
    static final int CMD_ORDER_CHECK = 3013;
    /** The answer did not come in time. */
    static final int ERR_TIMEOUT = -10;
    /** No SIM and no number to ask for. */
    static final int ERR_NO_PARAM = -11;
    private static final long TIMEOUT_SECONDS = 15;

    @SdkMark(code = 58)
    static final class OrderRequest {
        public int paramType;
        public String paramValue;
        public String guid;
    }

    public static ActivationState check() {
        Context context = AppEnv.getContext();
        final ActivationState state = new ActivationState();
        state.checkTime = System.currentTimeMillis();
        SimAdapter sims = SimAdapter.getInstance();
        // A slot of -1 (no data SIM) falls back to slot 0, so the first card's IMSI is still
        // recorded.
        state.imsi = sims.getSlotIMSI(Math.max(sims.getActiveDataTrafficSimSlot(context), 0), context);
        String phone = AccountStore.getPrefs().getString(PrefKeys.Account.PHONE, null);
        if (!TextUtils.isEmpty(phone)) {
            state.checkType = 2;
            state.requestParamType = 2;
            state.requestParamValue = phone;
            state.phoneNumber = phone;
        } else {
            state.checkType = 1;
            state.requestParamType = 1;
            state.requestParamValue = state.imsi;
        }
        // With no number and no IMSI, the state returns at once with ERR_NO_PARAM and checkTime
        // set.
        if (TextUtils.isEmpty(state.requestParamValue)) {
            state.errorCode = ERR_NO_PARAM;
            return state;
        }

        OrderRequest request = new OrderRequest();
        request.paramType = state.requestParamType;
        request.paramValue = state.requestParamValue;
        request.guid = ServiceLocator.get(DeviceIdProvider.class).getGuid();
        // Preset so that, if the callback does not run in time, the returned state reads
        // ERR_TIMEOUT.
        state.errorCode = ERR_TIMEOUT;
        final CountDownLatch answered = new CountDownLatch(1);
        ISharkQueue sharkQueue = GourdEnv.getInstance().getService(ISharkQueue.class);
        sharkQueue.sendShark(CMD_ORDER_CHECK, ProtoCodec.encode(request), new ISharkCallBack() {
            @Override
            public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, byte[] body) {
                ActivationState answer = retCode == 0 && dataRetCode == 0 && body != null
                        ? ProtoCodec.decode(body, new ActivationState()) : null;
                if (answer == null) {
                    // The first non-zero code wins: retCode, then dataRetCode, else -1 for an
                    // empty or unreadable body; for example, retCode 0 and dataRetCode 5 give 5.
                    state.errorCode = retCode != 0 ? retCode : dataRetCode != 0 ? dataRetCode : -1;
                } else {
                    state.errorCode = answer.errorCode;
                    state.isKingCard = answer.isKingCard;
                    state.unicomResult = answer.unicomResult;
                    state.phoneResult = answer.phoneResult;
                    // The server's number replaces the local one only when it is non-empty.
                    if (!TextUtils.isEmpty(answer.phoneNumber)) {
                        state.phoneNumber = answer.phoneNumber;
                    }
                }
                answered.countDown();
            }
        });
        try {
            // On timeout or interrupt, the state is returned as it stands; the interrupt status is
            // restored for the caller.
            answered.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return state;
    }
}
