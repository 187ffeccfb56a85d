package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.solrodor.kmzs.R

/** The commerce video wizard's view model, shared by every step page of its nav graph. */
object CarryVideoNavViewModel {
    @JvmStatic
    fun getNavViewModel(fragment: Fragment): VideoScriptViewModel =
        ViewModelProvider(fragment.findNavController().getViewModelStoreOwner(R.id.nav_carry_video))[VideoScriptViewModel::class.java]
}
