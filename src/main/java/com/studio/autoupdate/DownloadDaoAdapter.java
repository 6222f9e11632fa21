/*
 * Adapts the DownloadDao contract to the DownloadDbDao singleton, forwarding each call with the
 * stored Context.
 */
package com.studio.autoupdate;

import android.content.Context;

import com.studio.autoupdate.core.DownloadDao;
import com.studio.autoupdate.download.DownloadInfo;

import java.util.List;

public class DownloadDaoAdapter extends DownloadDao {

    private Context context;
    public DownloadDaoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long insert(DownloadInfo info) {
        return DownloadDbDao.getInstance(context).insert3(info);
    }

    @Override
    public boolean update(DownloadInfo info) {
        // Rows are matched by the record's key, and true means at least one row changed. A null
        // key makes updateByKey return -1, which becomes false.
        return DownloadDbDao.getInstance(context).updateByKey(info, info.getKey()) > 0;
    }

    @Override
    public List<DownloadInfo> query(String selection, String[] selectionArgs) {
        // No sort order is passed, so rows come back in whatever order SQLite returns them.
        return DownloadDbDao.getInstance(context).query2(selection, selectionArgs, null);
    }
}
