package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding that exposes a supplied ConstraintLayout as its root and records a layout id, both
 * fixed when constructed.
 */
public final class ConstraintBinding implements ViewBinding {
  public final int layoutId;

  public final ConstraintLayout root;

  public ConstraintBinding(ConstraintLayout root, int layoutId) {
    this.layoutId = layoutId;
    this.root = root;
  }

  @Override
  public final View getRoot() {
    return root;
  }
}
