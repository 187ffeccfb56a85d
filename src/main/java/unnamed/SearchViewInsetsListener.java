/*
 * Routes window inset callbacks for a SearchView to two of its static helpers. It serves both the
 * AndroidX listener and the Material ViewUtils listener, which also supplies the view's initial
 * relative padding.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.search.SearchView;

public final class SearchViewInsetsListener implements ViewUtils.OnApplyWindowInsetsListener, OnApplyWindowInsetsListener {
    public final SearchView searchView;

    public SearchViewInsetsListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Passes the held SearchView along with the view and insets, and returns whatever insets
        // the helper returns.
        return SearchView.h(this.searchView, view, windowInsetsCompat);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        return SearchView.g(this.searchView, v, insets, initialPadding);
    }
}
