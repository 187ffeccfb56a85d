package com.solrodor.kmzs.business.claw

import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.ClawIntroBannerItem
import com.solrodor.kmzs.bean.LoadResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.BannerPagerAdapter
import unnamed.Platform

/** The claw intro page's data: the channels the agent can be connected to (the connect row). */
class ClawIntroViewModel : ViewModel() {

    /** A load state the page collects. */
    class StateData<T> {
        private val _state = MutableStateFlow<LoadResult<T>>(LoadResult.Idle)
        val state: StateFlow<LoadResult<T>> get() = _state

        fun post(value: LoadResult<T>) {
            _state.value = value
        }
    }

    val connectionsData = StateData<List<Platform>>()

    /**
     * Loads the channels the intro shows as connectable: the app's fixed list of outside channels,
     * no request is made.
     */
    fun loadMockConnections() {
        connectionsData.post(LoadResult.Loading)
        connectionsData.post(LoadResult.Success(Platform.entries.toList()))
    }
}

/** The intro banner pages: one full-size image per item, looped by [BannerPagerAdapter]. */
class ClawIntroBannerAdapter(private val items: List<ClawIntroBannerItem>) : BannerPagerAdapter() {

    override fun getRealItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, realPosition: Int) {
        (holder.itemView as ImageView).setImageResource(items[realPosition].imageRes)
    }
}

/** The intro builds its banner adapter from the banner items. */
fun BannerPagerAdapter(items: List<ClawIntroBannerItem>): BannerPagerAdapter = ClawIntroBannerAdapter(items)
