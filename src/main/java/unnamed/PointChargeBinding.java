package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class PointChargeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public final View aliChannelArea;

    public final View bottomArea;

    public final View contentBox;

    public final View emptyBox;

    public final View payChannelArea;

    public final View pointAmount;

    public final View subBtPay;

    public final View subClickArea;

    public final View subQuestion;

    public final View tvPointsDetails;

    public final View tvProtocol;

    public final View tvReload;

    public final View weChatChannelArea;

    /** The balance text (pointAmount) and the VIP state row (llVipState), as the VIP-status refresh names them. */
    public final android.widget.TextView tvBalance;

    public final View vipTag;

    public PointChargeBinding(ConstraintLayout p0, View p1, View p2, View p3, View p4, View p5, View p6, View p7, View p8, View p9, View p10, View p11, View p12, View p13) {
        this.rootView = p0;
        this.aliChannelArea = p1;
        this.bottomArea = p2;
        this.contentBox = p3;
        this.emptyBox = p4;
        this.payChannelArea = p5;
        this.pointAmount = p6;
        this.subBtPay = p7;
        this.subClickArea = p8;
        this.subQuestion = p9;
        this.tvPointsDetails = p10;
        this.tvProtocol = p11;
        this.tvReload = p12;
        this.weChatChannelArea = p13;
        this.tvBalance = p6 instanceof android.widget.TextView ? (android.widget.TextView) p6 : null;
        this.vipTag = p0.findViewById(com.solrodor.kmzs.R.id.llVipState);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
