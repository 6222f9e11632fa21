/*
 * Keeps a search-user list's follow relations in step with one relation query. When the query's
 * LiveData reports success, it copies each returned following entry into the owning fragment's
 * shared relation map. It then reapplies that map to every row in the adapter and refreshes the
 * rows with a follow payload. The observer detaches itself on success or error, so each query is
 * handled once; loading updates leave it attached.
 */
package com.zaltatro.composesinger.ui.universe;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.zaltatro.composesinger.vo.ContentExtInfoEntity;
import com.zaltatro.composesinger.vo.FollowingInfo;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SearchUserEntity;
import com.zaltatro.composesinger.vo.Status;

import java.util.List;

public final class FollowingObserver implements Observer {
    final LiveData<Resource<ContentExtInfoEntity>> liveData;
    final SearchUserFragment fragment;

    FollowingObserver(LiveData<Resource<ContentExtInfoEntity>> liveData, SearchUserFragment searchUserFragment) {
        this.liveData = liveData;
        this.fragment = searchUserFragment;
    }

    @Override
    public void onChanged(Object t) {
        handleFollowingInfo((Resource) t);
    }

    public void handleFollowingInfo(Resource<ContentExtInfoEntity> resource) {
        if (resource.getStatus() == Status.SUCCESS) {
            // Detaching comes before the data check, so a success with no data still ends
            // observation and changes nothing.
            this.liveData.removeObserver(this);
            ContentExtInfoEntity data = resource.getData();
            if (data != null) {
                SearchUserFragment searchUserFragment = this.fragment;
                List<FollowingInfo> followingInfoList = data.getFollowingInfo();
                if (followingInfoList != null) {
                    for (FollowingInfo followingInfo : followingInfoList) {
                        // Keys are target user ids. A later reply for the same id overwrites the
                        // earlier value in the shared map.
                        SearchUserFragment.getUserRelationMap(searchUserFragment).put(followingInfo.getTUserId(), followingInfo.getRelation());
                    }
                }
                SearchUserAdapter searchUserAdapter2 = SearchUserFragment.getSearchUserAdapter(searchUserFragment);
                // Walks every row, not only the ids in this reply, so rows from earlier batches
                // also take their values from the merged map; a row whose id is absent from the
                // map gets -1.
                for (SearchUserEntity searchUserEntity : (List<SearchUserEntity>) searchUserAdapter2.getData()) {
                    if (searchUserEntity.getUserBaseInfo() != null) {
                        searchUserEntity.getUserBaseInfo().getUserId();
                        Integer num = SearchUserFragment.getUserRelationMap(searchUserFragment).get(searchUserEntity.getUserBaseInfo().getUserId());
                        searchUserEntity.setRelation(num != null ? num.intValue() : -1);
                    }
                }
                SearchUserAdapter searchUserAdapter3 = SearchUserFragment.getSearchUserAdapter(searchUserFragment);
                SearchUserAdapter searchUserAdapter4 = SearchUserFragment.getSearchUserAdapter(searchUserFragment);
                // Refreshes the full range from 0 to the item count with the payload, so bound
                // rows get a partial update for the follow state.
                searchUserAdapter3.notifyItemRangeChanged(0, searchUserAdapter4.getItemCount(), "PAYLOAD_FOLLOW");
            }
        } else if (resource.getStatus() == Status.ERROR) {
            this.liveData.removeObserver(this);
        }
    }
}
