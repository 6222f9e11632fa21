/*
 * Pager adapter that returns the same fragment objects held in pages rather than building new ones
 * per position; the page count is the list's size.
 */
package com.zaltatro.composesinger.base

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 adapter over a fixed list of pages; setFragmentsHidden reads the pages back.
 */
class BaseFragmentAdapter(fragment: Fragment, val pages: List<Fragment>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]
}
