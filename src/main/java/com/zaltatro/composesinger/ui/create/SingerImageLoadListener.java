/*
 * Load listener that SingerBannerAdapter passes for singer images; onLoaded ignores the position.
 */
package com.zaltatro.composesinger.ui.create;

final class SingerImageLoadListener implements SingerBannerAdapter.ImageLoadListener {
    SingerImageLoadListener() {

    }

    @Override
    public void onLoaded(int position) {
        // empty
    }
}
