/*
 * Callbacks for publishing a generated KTV production and for sharing it.
 */
package com.zaltatro.composesinger.widgets;

import com.zaltatro.composesinger.vo.GenerateKtvProductionStatusEntity;

public interface ShareActionListener {
    void onPublish(GenerateKtvProductionStatusEntity entity);
    void onShare();
}
