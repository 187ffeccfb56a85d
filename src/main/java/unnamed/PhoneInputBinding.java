package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.callaren.phonelogin.widget.PlHideBordView;

/** View binding of the phone-number input page (bound by PlPhoneInputFrag itself). */
public final class PhoneInputBinding implements ViewBinding {
    public final PlHideBordView rootView;
    public final AppCompatTextView agreeInfo;
    public final AppCompatTextView btnGetPhone;
    public final AppCompatImageView close;
    public final ConstraintLayout csBottomRoot;
    public final AppCompatEditText etInputPhone;
    public final AppCompatImageView ivClearInput;
    public final LinearLayout llGoAliLogin;
    public final LinearLayout llGoHonorLogin;
    public final LinearLayout llGoHwLogin;
    public final LinearLayout llGoWxLogin;
    public final LinearLayout llInputArea;
    public final LinearLayout llInputPhoneArea;
    public final LinearLayout llPhoneParent;
    public final AppCompatImageView multipleIvAgree;
    public final LinearLayout protocol;
    public final PlHideBordView rootLayout;
    public final AppCompatTextView tvPhoneInfo;
    public final AppCompatTextView tvPrefix;
    public final AppCompatTextView tvTitle;
    public final View viewHolder;

    public PhoneInputBinding (PlHideBordView rootView, AppCompatTextView agreeInfo, AppCompatTextView btnGetPhone,
            AppCompatImageView close, ConstraintLayout csBottomRoot, AppCompatEditText etInputPhone,
            AppCompatImageView ivClearInput, LinearLayout llGoAliLogin, LinearLayout llGoHonorLogin,
            LinearLayout llGoHwLogin, LinearLayout llGoWxLogin, LinearLayout llInputArea,
            LinearLayout llInputPhoneArea, LinearLayout llPhoneParent, AppCompatImageView multipleIvAgree,
            LinearLayout protocol, PlHideBordView rootLayout, AppCompatTextView tvPhoneInfo,
            AppCompatTextView tvPrefix, AppCompatTextView tvTitle, View viewHolder) {
        this.rootView = rootView;
        this.agreeInfo = agreeInfo;
        this.btnGetPhone = btnGetPhone;
        this.close = close;
        this.csBottomRoot = csBottomRoot;
        this.etInputPhone = etInputPhone;
        this.ivClearInput = ivClearInput;
        this.llGoAliLogin = llGoAliLogin;
        this.llGoHonorLogin = llGoHonorLogin;
        this.llGoHwLogin = llGoHwLogin;
        this.llGoWxLogin = llGoWxLogin;
        this.llInputArea = llInputArea;
        this.llInputPhoneArea = llInputPhoneArea;
        this.llPhoneParent = llPhoneParent;
        this.multipleIvAgree = multipleIvAgree;
        this.protocol = protocol;
        this.rootLayout = rootLayout;
        this.tvPhoneInfo = tvPhoneInfo;
        this.tvPrefix = tvPrefix;
        this.tvTitle = tvTitle;
        this.viewHolder = viewHolder;
    }

    @Override
    public PlHideBordView getRoot() {
        return rootView;
    }
}
