/*
 * Reveals the banner and loads a resource's list into it on the main thread, so callers on any
 * dispatcher can use it.
 */
package com.zaltatro.composesinger.ui.create

import android.view.View
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.databinding.FragmentCreateBinding
import com.zaltatro.composesinger.vo.BannerEntity
import com.zaltatro.composesinger.vo.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * banner 更新
 *
 * @property fragment Fragment
 * @property binding FragmentCreateBinding
 * @property resource Resource<List<BannerEntity?>>
 */
class BannerUpdateLauncher(
    private val fragment: SelectSingerFragment,
    private val binding: FragmentCreateBinding,
    private val resource: Resource<List<BannerEntity?>>
) {
    suspend fun launchCoroutine() {
        withContext(Dispatchers.Main) {
            // ConstraintSet.setVisibility changes only the stored set. The live view is unchanged
            // until that set is applied to a layout.
            fragment.constraintSet.setVisibility(R.id.banner, View.VISIBLE)
            binding.banner.refreshData(resource.data)
            // The off-screen limit equals the item count, so every banner page stays created. For
            // example, three banners give a limit of 3, and null data gives 0.
            binding.banner.setOffScreenPageLimit(resource.data?.size ?: 0)
        }
    }
}
