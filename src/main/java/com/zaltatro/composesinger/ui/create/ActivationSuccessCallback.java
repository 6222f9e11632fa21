/*
 * Handles confirmation of the result dialog after a successful activation: it closes the dialog,
 * posts an event so the singer list refreshes, passes the submitted singer on to the
 * virtual-singer creation flow through the shared event view model, and then leaves this screen.
 */
package com.zaltatro.composesinger.ui.create;

import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.vo.ActivationCodeList;
import com.zaltatro.composesinger.vo.Resource;

import kotlin.Pair;

import java.util.Map;

public final class ActivationSuccessCallback implements ActivationYcyDialog.OnActivationYcyDialogListener {
    final ActivationYcyFragment fragment;
    final Resource<ActivationCodeList> resource;

    ActivationSuccessCallback(ActivationYcyFragment fragment, Resource<ActivationCodeList> resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onActivated(int type, String activationCode, ActivationYcyDialog activationYcyDialog) {
        activationYcyDialog.dismiss();
        // The refresh event is posted before navigating up, while the fragment is still attached
        // and its event view model can be reached.
        ActivationYcyFragment.getEventViewModel(fragment).postEvent("EVENT_UPDATE_SINGER_LIST");

        // Forwards the submitted singer from the request body, or "" when it is absent.
        Pair<Map<String, Object>, Map<String, Object>> requestParams = resource.getRequestParams();
        Object singer = "";
        if (requestParams != null) {
            Map<String, Object> map = requestParams.getSecond();
            if (map != null) {
                Object value = map.get("singer");
                if (value != null) {
                    singer = value;
                }
            }
        }
        // This is posted after the refresh event, and it carries "" when the request body is
        // missing or has no singer entry.
        ActivationYcyFragment.getEventViewModel(fragment).postData("EVENT_TO_CREATE_PRODUCTION_VIRTUAL_SINGER", singer);

        NavHostFragment.findNavController(fragment).navigateUp();
    }
}
