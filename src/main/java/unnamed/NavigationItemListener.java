/*
 * Lets a NavigationView report item selections to NavigationUI.c, passing the captured
 * NavController, flag and view along with the selected item. That call's result is returned to
 * NavigationView, which uses it to decide whether to show the item as selected.
 */
package unnamed;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final NavController navController;
    public final boolean flag;
    public final NavigationView navigationView;

    public NavigationItemListener(NavigationView navigationView, NavController navController, boolean z) {
        this.navController = navController;
        this.flag = z;
        this.navigationView = navigationView;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        NavController navController = this.navController;
        boolean z = this.flag;
        NavigationView navigationView = this.navigationView;
        return NavigationUI.c(navController, z, navigationView, menuItem);
    }
}
