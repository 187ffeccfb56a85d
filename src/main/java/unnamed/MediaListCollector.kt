/*
 * Applies media picker actions to an ImageMediaFragment. A loaded folder list shows its first
 * folder with the view model's images, loaded pages are appended to the adapter, and a folder
 * switch replaces the adapter's whole list. Null values and unhandled actions do nothing.
 */
package unnamed

import com.media.picker.bean.ImageMedia
import com.media.picker.ui.ImageMediaFragment
import kotlinx.coroutines.flow.FlowCollector

class MediaListCollector(val fragment: ImageMediaFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as MediaAction?)?.apply {
            when (this) {
                //文件夹拉取成功
                is LoadMediaFolderAction -> {
                    //当前选择文件夹
                    fragment.pickerState?.showFolder(folders[0], fragment.getViewModel().images.filterIsInstance<ImageMedia>())
                }

                is MediaListLoaded -> {
                    fragment.adapter?.apply {
                        // The size before appending marks where the insert starts: with 30 items
                        // and 20 new ones, 20 inserts are notified at position 30.
                        val oldSize = this.mediaList.size
                        val dataList = this.mediaList
                        // Entries that are not ImageMedia are skipped and are not counted in the
                        // inserted range.
                        dataList.addAll(imageMedias.filterIsInstance<ImageMedia>())
                        notifyItemRangeInserted(oldSize, dataList.size - oldSize)
                    }
                }

                is SelectMediaAction -> {
                    //选中文件切换
                    fragment.pickerState?.showFolder(selectFolder, imageMedias)

                    //切换选中文件夹照片
                    fragment.adapter?.apply {
                        val dataList = this.mediaList
                        // The list is cleared and fully refreshed because a folder switch replaces
                        // every item.
                        dataList.clear()
                        dataList.addAll(imageMedias)
                        notifyDataSetChanged()
                    }
                }

                else -> {}
            }
        }
    }
}
