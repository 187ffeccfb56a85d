/*
 * ViewPager2 adapter creating one VideoDetailFragment per entry, passing the entry, its position
 * and the parent position as fragment arguments.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.business.generate.image.detail.frag.VideoDetailFragment

/**
 * ViewPager2适配器，用于展示视频列表
 */
class VideoPagerAdapter(
    fragmentActivity: BaseViewBindingActivity,
    videoList: ArrayList<GenImageEntry>,
    val parentPosition: Int
) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Refers to the list passed in, not a copy, so later changes to that list change what
     * getItemCount and createFragment see.
     */
    val videoList: List<GenImageEntry> = videoList

    override fun getItemCount(): Int = videoList.size

    override fun createFragment(position: Int): Fragment {
        val video = videoList[position]
        val fragment = VideoDetailFragment()
        val bundle = Bundle()
        bundle.putParcelable("arg_video_item", video)
        bundle.putInt("arg_position", position)
        bundle.putInt("parent_position", parentPosition)
        fragment.arguments = bundle
        return fragment
    }
}
