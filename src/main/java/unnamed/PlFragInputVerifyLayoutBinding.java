package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.callaren.phonelogin.widget.PlHideBordView;

/** View binding of the SMS-code input page (bound by PlVerifyInputFrag itself). */
public final class PlFragInputVerifyLayoutBinding implements ViewBinding {
    public final PlHideBordView rootView;
    public final AppCompatTextView btnGetSubmit;
    public final AppCompatEditText etInputVerify;
    public final AppCompatImageView ivClose;
    public final LinearLayout llInputArea;
    public final LinearLayout llInputVerifyArea;
    public final LinearLayout llVerifyParent;
    public final PlHideBordView hideBordView;
    public final AppCompatTextView tvPhoneInfo;
    public final AppCompatTextView tvResetGetVerify;
    public final AppCompatTextView tvTitle;
    public final View viewHolder;

    public PlFragInputVerifyLayoutBinding (PlHideBordView rootView, AppCompatTextView btnGetSubmit, AppCompatEditText etInputVerify,
            AppCompatImageView ivClose, LinearLayout llInputArea, LinearLayout llInputVerifyArea,
            LinearLayout llVerifyParent, PlHideBordView hideBordView, AppCompatTextView tvPhoneInfo,
            AppCompatTextView tvResetGetVerify, AppCompatTextView tvTitle, View viewHolder) {
        this.rootView = rootView;
        this.btnGetSubmit = btnGetSubmit;
        this.etInputVerify = etInputVerify;
        this.ivClose = ivClose;
        this.llInputArea = llInputArea;
        this.llInputVerifyArea = llInputVerifyArea;
        this.llVerifyParent = llVerifyParent;
        this.hideBordView = hideBordView;
        this.tvPhoneInfo = tvPhoneInfo;
        this.tvResetGetVerify = tvResetGetVerify;
        this.tvTitle = tvTitle;
        this.viewHolder = viewHolder;
    }

    /** The verify code input. */
    public AppCompatEditText getInputView() {
        return etInputVerify;
    }

    @Override
    public PlHideBordView getRoot() {
        return rootView;
    }
}
