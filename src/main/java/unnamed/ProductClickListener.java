/*
 * Click listener that forwards a view click to one of four static MultProductFragment handlers,
 * chosen by flag. One class can therefore serve several views of the same fragment.
 */
package unnamed;

import android.view.View;

import com.base.subscribe.module.product.MultProductFragment;

public final class ProductClickListener implements View.OnClickListener {
    public final MultProductFragment fragment;
    public final int flag;

    public ProductClickListener(MultProductFragment multProductFragment, int i) {
        flag = i;
        fragment = multProductFragment;
    }

    public final void onClick(View view) {
        switch (flag) {
            case 0:
                MultProductFragment.onFirstViewClick(fragment, view);
                break;
            case 1:
                MultProductFragment.onSecondViewClick(fragment, view);
                break;
            case 2:
                MultProductFragment.onThirdViewClick(fragment, view);
                break;
            // Flag 3 and any other value not listed above land here.
            default:
                MultProductFragment.onFourthViewClick(fragment, view);
        }
    }
}
