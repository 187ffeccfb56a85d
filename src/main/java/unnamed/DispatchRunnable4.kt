/*
 * Runs one of several actions picked by the type code, applying the int value to a target that is
 * cast to the class that case expects. A target of the wrong class throws ClassCastException when
 * the runnable runs. Cases 0 to 2 pass the value to static helpers on library classes. Cases 3 and
 * 6 focus an edit field in a RecyclerView row, case 4 scrolls a list, and case 5 calls a
 * one-argument function. The remaining cases either handle the value now or store a deferred
 * runnable.
 */
package unnamed

import androidx.appcompat.widget.AppCompatEditText
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.sidesheet.SideSheetBehavior

class DispatchRunnable4(val value: Int, val type: Int, val target: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> BufferedAudioStream.d(target as BufferedAudioStream, value)
            1 -> ResourcesCompat.FontCallback.b(target as ResourcesCompat.FontCallback, value)
            2 -> SideSheetBehavior.b(target as SideSheetBehavior, value)
            3 -> {
                val f = target as AiPptOutlinePreviewFragment
                // Focus is restored only if the fragment is still editing the same row the value
                // names; if editing stopped or moved to another row, nothing happens.
                if (f.isEditing && f.outlineAdapter().editingPosition == value) {
                    val adapter = f.outlineAdapter()
                    val pos = adapter.editingPosition
                    // findViewHolderForAdapterPosition gives null for a row that is not laid out,
                    // so the safe casts leave et null and the step is skipped.
                    val vh = (f.binding.rvOutlinePages as RecyclerView).findViewHolderForAdapterPosition(pos) as? RangeInputViewHolder
                    val et = vh?.binding?.extraView as AppCompatEditText?
                    if (et != null) {
                        et.requestFocus()
                        // The caret goes to the end of the text, so for "abc" it lands at 3; a
                        // null text puts it at 0.
                        et.setSelection(et.text?.length ?: 0)
                        et.post(TaggedRunnable(23, et, f))
                    }
                }
            }
            4 -> {
                val p = target as CarryVideoProductPresenter
                val idx = value
                val lm = (p.binding.recyclerView as RecyclerView).layoutManager
                if (lm is LinearLayoutManager) {
                    // An offset of 0 puts the item's top edge at the list's top, and any layout
                    // manager that is not linear is ignored.
                    lm.scrollToPositionWithOffset(idx, 0)
                }
            }
            5 -> (target as Function1<Int, *>).invoke(value)
            6 -> {
                val f = target as OutlineFragment
                val pos = value
                val vh = (f.viewBinding.recyclerView as RecyclerView).findViewHolderForAdapterPosition(pos) as? ItemViewHolder
                val et = vh?.binding?.editText as AppCompatEditText?
                et?.requestFocus()
            }
            // Handles the value at once when ready, otherwise keeps it as the pending task.
            7 -> {
                val g: DeferredValueTarget = target as DeferredValueTargetImpl
                // Each deferred case builds its runnable with its own code: 2, 3 and 4.
                if (DeferredValueTarget.ready) g.handle(value) else g.pending = DeferredValueRunnable(value, 2, g)
            }
            8 -> {
                val g: DeferredValueTarget = target as DeferredValueTargetVariant
                if (DeferredValueTarget.ready) g.handle(value) else g.pending = DeferredValueRunnable(value, 3, g)
            }
            else -> {
                // This branch takes every type code above 8 and any negative code.
                val g = target as DeferredValueTarget
                if (DeferredValueTarget.ready) g.handle(value) else g.pending = DeferredValueRunnable(value, 4, g)
            }
        }
    }
}
