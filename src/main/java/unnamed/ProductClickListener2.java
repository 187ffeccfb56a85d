/*
 * One click listener class for two actions of a SingleProductFragment: index 0 calls
 * onPrimaryClick and any other index onSecondaryClick, both passing the fragment and the clicked
 * view.
 */
package unnamed;

import android.view.View;

import com.base.subscribe.module.product.SingleProductFragment;

public final class ProductClickListener2 implements View.OnClickListener {
    public final SingleProductFragment fragment;
    public final int index;

    public ProductClickListener2(SingleProductFragment singleProductFragment, int index) {
        this.index = index;
        this.fragment = singleProductFragment;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        SingleProductFragment singleProductFragment = this.fragment;
        // The index is fixed at construction, so each listener instance always routes to the same
        // handler.
        switch (index) {
            case 0: {
                SingleProductFragment.onPrimaryClick(singleProductFragment, view);
                return;
            }
            default: {
                SingleProductFragment.onSecondaryClick(singleProductFragment, view);
                return;
            }
        }
    }
}
