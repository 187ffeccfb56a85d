/*
 * Acts on owner in two roles: as a navigation-bar listener it casts owner to NavController and
 * navigates to the tapped item's destination; as a permission callback it casts owner to
 * ShareDialog and submits the share.
 */
package unnamed

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationBarView
import com.hjq.permissions.OnPermissionPageCallback

class NavigationPermissionListener(
    private val owner: Any,
    private val flag: Boolean
) : NavigationBarView.OnItemSelectedListener, OnPermissionPageCallback {

    @OptIn(androidx.navigation.ui.NavigationUiSaveStateControl::class)
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val controller = owner as NavController
        // flag goes in as the saveState argument.
        val success = NavigationUI.onNavDestinationSelected(item, controller, flag)
        return success
    }

    override fun onGranted() {
        (owner as ShareDialog).submitShare(flag)
    }
}
