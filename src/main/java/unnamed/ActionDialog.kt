/*
 * Shows a dialog in one of three layouts, chosen by mode, and connects that layout's buttons to
 * the caller's callback. The theme constructor, and the two-argument one that calls it with
 * R.style.AppDialog, set mode 1 and use the memory-clearing layout. The type constructor stores
 * type as mode and uses the custom confirm/cancel layout for type 2 and the face-check layout for
 * other types. The binding is lazy, so the layout is inflated the first time onCreate or dismiss
 * reads it. onCreate and dismiss both branch on mode and cast the binding, so the mode must match
 * the inflated binding type.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.viewbinding.ViewBinding

import com.solrodor.kmzs.R
import android.view.ViewGroup

class ActionDialog : BaseDialog2 {
    /**
     * Chooses the onCreate and dismiss branch: 0 is the spinning face-check layout, 1 the
     * full-screen memory-clearing layout, and any other value the confirm/cancel layout.
     */
    var mode: Int = 1
    val callback: () -> Unit
    /**
     * Typed as a plain ViewBinding, so each branch casts it to the layout class it expects.
     */
    val binding: Lazy<ViewBinding>

    constructor(
        context: Context,
        themeResId: Int,
        callback: () -> Unit,
    ) : super(context, themeResId) {
        this.mode = 1
        this.callback = callback
        binding = lazy { ClawMemoryClearingBinding.inflate(LayoutInflater.from(context)) }
    }

    constructor(context: Context, callback: () -> Unit) : this(
        context,
        R.style.AppDialog,
        callback
    )

    constructor(context: Context, callback: () -> Unit, type: Int) : super(context) {
        this.mode = type
        this.callback = callback
        // Type 2 gets the confirm/cancel layout and every other type gets the face-check layout.
        binding = if (type != 2) {
            lazy { DialogCarryFaceCheckBinding.inflate(LayoutInflater.from(context)) }
        } else {
            lazy { CustomLayoutBinding.inflate(LayoutInflater.from(context)) }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        when (mode) {
            0 -> {
                super.onCreate(bundle)
                val dialogBinding = binding.value
                setContentView((dialogBinding as DialogCarryFaceCheckBinding).root)
                setCanceledOnTouchOutside(false)
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The close icon runs the callback before it dismisses.
                dialogBinding.ivClose.setDebouncedClickListener {
                    callback()
                    dismiss()
                }
                // Pivots of 0.5 relative to itself spin the icon about its centre, one full turn
                // every 800 ms, at a steady speed, with no end.
                val rotate = RotateAnimation(
                    0f,
                    360f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                ).apply {
                    duration = 800
                    repeatCount = Animation.INFINITE
                    interpolator = LinearInterpolator()
                }
                dialogBinding.ivLoading.startAnimation(rotate)
            }
            1 -> {
                super.onCreate(bundle)
                setCanceledOnTouchOutside(false)
                // Touches outside the dialog are ignored, but back still cancels it, and that is
                // the only path here that runs the callback.
                setCancelable(true)
                setContentView(binding.value.root)
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                (binding.value as ClawMemoryClearingBinding).ivClose.setDebouncedClickListener { dismiss() }
                setOnCancelListener {
                    callback()
                    dismiss()
                }
            }
            else -> {
                super.onCreate(bundle)
                val dialogBinding = binding.value as CustomLayoutBinding
                setContentView(dialogBinding.root)
                // Cancel only dismisses. Confirm dismisses first and then runs the callback.
                dialogBinding.tvCancel.setDebouncedClickListener {
                    dismiss()
                }
                dialogBinding.tvConfirm.setDebouncedClickListener {
                    dismiss()
                    callback()
                }
            }
        }
    }

    override fun dismiss() {
        if (mode != 0) {
            super.dismiss()
        } else {
            (binding.value as DialogCarryFaceCheckBinding).ivLoading.clearAnimation()
            super.dismiss()
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
