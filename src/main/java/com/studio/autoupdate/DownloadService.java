/*
 * Concrete download service that stores records through DownloadDaoAdapter and uses
 * DownloadConfigImpl as the notifier.
 */
package com.studio.autoupdate;

import com.studio.autoupdate.core.DownloadNotifier;
import com.studio.autoupdate.core.DownloadSource;

public class DownloadService extends BaseDownloadService {

    @Override
    protected DownloadSource createSource() {
        return new DownloadDaoAdapter(getBaseContext());
    }

    @Override
    protected DownloadNotifier createNotifier() {
        return new DownloadConfigImpl(getBaseContext());
    }
}
