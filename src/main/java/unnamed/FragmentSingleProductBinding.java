package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/fragment_single_product.xml, in the form the viewBinding generator gives.
 */
public final class FragmentSingleProductBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivCheck;
    @NonNull
    public final AppCompatTextView tvDesc;
    @NonNull
    public final AppCompatTextView tvPay;
    @NonNull
    public final AppCompatTextView tvPrice;
    @NonNull
    public final AppCompatTextView tvProtocol;
    @NonNull
    public final AppCompatTextView tvTitle;

    private FragmentSingleProductBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView ivCheck, @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvPay,
            @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvProtocol, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivCheck = ivCheck;
        this.tvDesc = tvDesc;
        this.tvPay = tvPay;
        this.tvPrice = tvPrice;
        this.tvProtocol = tvProtocol;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSingleProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_single_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSingleProductBinding bind(@NonNull View rootView) {
        int id = R.id.ivBack;
        missing:
        {
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) break missing;
            id = R.id.ivCheck;
            AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) break missing;
            id = R.id.tvDesc;
            AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) break missing;
            id = R.id.tvPay;
            AppCompatTextView tvPay = ViewBindings.findChildViewById(rootView, id);
            if (tvPay == null) break missing;
            id = R.id.tvPrice;
            AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) break missing;
            id = R.id.tvProtocol;
            AppCompatTextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
            if (tvProtocol == null) break missing;
            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) break missing;
            return new FragmentSingleProductBinding((LinearLayout) rootView, ivBack, ivCheck, tvDesc, tvPay, tvPrice,
                    tvProtocol, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
