package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class GenImageChatBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final int index;

    public final TextView btnGenerate;

    public final FlexboxLayout cgAge;

    public final FlexboxLayout cgAppearance;

    public final FlexboxLayout cgBody;

    public final FlexboxLayout cgGender;

    public final EditText etDetail;

    public final EditText etName;

    public final LinearLayout layoutBalance;

    public final LinearLayout layoutPoints;

    public final NestedScrollView scrollContent;

    public final TextView tvDetailCount;

    public final TextView tvNameCount;

    public final TextView tvPointsBalance;

    public final TextView tvPointsCost;

    public final TextView btnCreate;

    public final LinearLayout groupPhoto;

    public final LinearLayout groupUpload;

    public final ImageView ivCheckbox;

    public final ImageView ivPhoto;

    public final MaterialCardView layoutPhoto;

    public final LinearLayout layoutUpload;

    public final TextView tvAgree;

    public final TextView tvCount;

    public final TextView tvFaceError;

    public final TextView tvNameLabel;

    public final TextView tvPhotoLabel;

    public GenImageChatBinding(LinearLayout p0, TextView p1, FlexboxLayout p2, FlexboxLayout p3, FlexboxLayout p4, FlexboxLayout p5, EditText p6, EditText p7, LinearLayout p8, LinearLayout p9, NestedScrollView p10, TextView p11, TextView p12, TextView p13, TextView p14, int p15) {
        this.rootView = p0;
        this.btnGenerate = p1;
        this.cgAge = p2;
        this.cgAppearance = p3;
        this.cgBody = p4;
        this.cgGender = p5;
        this.etDetail = p6;
        this.etName = p7;
        this.layoutBalance = p8;
        this.layoutPoints = p9;
        this.scrollContent = p10;
        this.tvDetailCount = p11;
        this.tvNameCount = p12;
        this.tvPointsBalance = p13;
        this.tvPointsCost = p14;
        this.index = p15;
        this.layoutUpload = p9;
        this.btnCreate = null;
        this.groupPhoto = null;
        this.groupUpload = null;
        this.ivCheckbox = null;
        this.ivPhoto = null;
        this.layoutPhoto = null;
        this.tvAgree = null;
        this.tvCount = null;
        this.tvFaceError = null;
        this.tvNameLabel = null;
        this.tvPhotoLabel = null;
    }

    public GenImageChatBinding(LinearLayout p0, TextView p1, EditText p2, LinearLayout p3, LinearLayout p4, ImageView p5, ImageView p6, MaterialCardView p7, LinearLayout p8, NestedScrollView p9, TextView p10, TextView p11, TextView p12, TextView p13, TextView p14, int p15) {
        this.rootView = p0;
        this.btnCreate = p1;
        this.etName = p2;
        this.groupPhoto = p3;
        this.groupUpload = p4;
        this.ivCheckbox = p5;
        this.ivPhoto = p6;
        this.layoutPhoto = p7;
        this.layoutUpload = p8;
        this.scrollContent = p9;
        this.tvAgree = p10;
        this.tvCount = p11;
        this.tvFaceError = p12;
        this.tvNameLabel = p13;
        this.tvPhotoLabel = p14;
        this.index = p15;
        this.tvDetailCount = p11;
        this.btnGenerate = null;
        this.cgAge = null;
        this.cgAppearance = null;
        this.cgBody = null;
        this.cgGender = null;
        this.etDetail = null;
        this.layoutBalance = null;
        this.layoutPoints = null;
        this.tvNameCount = null;
        this.tvPointsBalance = null;
        this.tvPointsCost = null;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
