package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.base.subscribe.R;

/**
 * View binding for layout/fragment_mult_product.xml, in the form the viewBinding generator gives.
 */
public final class FragmentMultProductBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatCheckBox cbAgreement;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final AppCompatTextView countdownText;
    @NonNull
    public final RecyclerView rvProduct;
    @NonNull
    public final AppCompatTextView tvPay;
    @NonNull
    public final AppCompatTextView tvProtocol;
    @NonNull
    public final AppCompatTextView tvRetry;

    private FragmentMultProductBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox cbAgreement,
            @NonNull AppCompatImageView closeIcon, @NonNull AppCompatTextView countdownText, @NonNull RecyclerView rvProduct,
            @NonNull AppCompatTextView tvPay, @NonNull AppCompatTextView tvProtocol, @NonNull AppCompatTextView tvRetry) {
        this.rootView = rootView;
        this.cbAgreement = cbAgreement;
        this.closeIcon = closeIcon;
        this.countdownText = countdownText;
        this.rvProduct = rvProduct;
        this.tvPay = tvPay;
        this.tvProtocol = tvProtocol;
        this.tvRetry = tvRetry;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMultProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mult_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMultProductBinding bind(@NonNull View rootView) {
        int id = R.id.cbAgreement;
        missing:
        {
            AppCompatCheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) break missing;
            id = R.id.closeIcon;
            AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) break missing;
            id = R.id.countdownText;
            AppCompatTextView countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) break missing;
            id = R.id.rvProduct;
            RecyclerView rvProduct = ViewBindings.findChildViewById(rootView, id);
            if (rvProduct == null) break missing;
            id = R.id.tvPay;
            AppCompatTextView tvPay = ViewBindings.findChildViewById(rootView, id);
            if (tvPay == null) break missing;
            id = R.id.tvProtocol;
            AppCompatTextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
            if (tvProtocol == null) break missing;
            id = R.id.tvRetry;
            AppCompatTextView tvRetry = ViewBindings.findChildViewById(rootView, id);
            if (tvRetry == null) break missing;
            return new FragmentMultProductBinding((LinearLayout) rootView, cbAgreement, closeIcon, countdownText, rvProduct,
                    tvPay, tvProtocol, tvRetry);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
