/*
 * Routes clicks from the phone-login pages to the callback held by PhoneLoginHelper. Indices 1 to
 * 3 and 4 to 6 each report a Honor, Alipay or WeChat login request tagged with the source
 * "sms_login". Indices 7 and 8 only read a static field of MediaPickerActivity or
 * DetailReEditDialog and return.
 */
package unnamed;

import android.view.View;

import com.callaren.phonelogin.PhoneLoginHelper;
import com.callaren.phonelogin.data.PlCallback;
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag;
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag;
import com.media.picker.ui.MediaPickerActivity;
import com.solrodor.kmzs.dialog.DetailReEditDialog;

/**
 * One listener class serves many views. The index is fixed at construction and picks the action.
 * Kinds no file constructs (0, 9, 10 and above) are in ClickDispatcher4Unwired.java, out of the build.
 */
public final class ClickDispatcher4 implements View.OnClickListener {
    /**
     * The index is set once by the constructor and never changed, so one instance always performs
     * the same action.
     */
    public final int index;

    public ClickDispatcher4(int i) {
        this.index = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.index) {
            case 1:
                int noSmsState = PlNoSmsFrag.INITIAL_STATE;
                PlCallback mPlCallback = PhoneLoginHelper.INSTANCE.getMPlCallback$phoneloginlib_release();
                // The callback may be unset on PhoneLoginHelper; in that case the click is dropped
                // instead of throwing.
                if (mPlCallback != null) {
                    mPlCallback.onLoginHonorLogin("sms_login");
                }
                return;
            case 2:
                int noSmsState2 = PlNoSmsFrag.INITIAL_STATE;
                PlCallback mPlCallback2 = PhoneLoginHelper.INSTANCE.getMPlCallback$phoneloginlib_release();
                if (mPlCallback2 != null) {
                    mPlCallback2.onLoginAliPayLogin("sms_login");
                }
                return;
            case 3:
                int noSmsState3 = PlNoSmsFrag.INITIAL_STATE;
                PlCallback mPlCallback3 = PhoneLoginHelper.INSTANCE.getMPlCallback$phoneloginlib_release();
                if (mPlCallback3 != null) {
                    mPlCallback3.onLoginWXLogin("sms_login");
                }
                return;
            // Cases 4 to 6 repeat cases 1 to 3 with the same login calls and source tag. The only
            // difference is which fragment class has its static field read first.
            case 4:
                int inputValue = PlPhoneInputFrag.INITIAL_VALUE;
                PlCallback mPlCallback4 = PhoneLoginHelper.INSTANCE.getMPlCallback$phoneloginlib_release();
                if (mPlCallback4 != null) {
                    mPlCallback4.onLoginHonorLogin("sms_login");
                }
                return;
            case 5:
                int inputValue2 = PlPhoneInputFrag.INITIAL_VALUE;
                PlCallback mPlCallback5 = PhoneLoginHelper.INSTANCE.getMPlCallback$phoneloginlib_release();
                if (mPlCallback5 != null) {
                    mPlCallback5.onLoginAliPayLogin("sms_login");
                }
                return;
            case 6:
                int inputValue3 = PlPhoneInputFrag.INITIAL_VALUE;
                PlCallback mPlCallback6 = PhoneLoginHelper.INSTANCE.getMPlCallback$phoneloginlib_release();
                if (mPlCallback6 != null) {
                    mPlCallback6.onLoginWXLogin("sms_login");
                }
                return;
            // Cases 7 and 8 call nothing after the field read. Indices outside 1 to 8 match no
            // case, so the click is ignored.
            case 7:
                int position = MediaPickerActivity.DEFAULT_POSITION;
                return;
            case 8:
                int dialogValue = DetailReEditDialog.ZERO;
                return;
        }
    }
}
