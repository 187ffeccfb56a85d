package unnamed

import android.app.Dialog
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * A dialog's view binding, inflated on first use through the binding's generated static
 * inflate(LayoutInflater) with the dialog's layout inflater.
 */
inline fun <reified T : ViewBinding> Dialog.bind(): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    T::class.java.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as T
}
