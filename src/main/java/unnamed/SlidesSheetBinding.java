package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.solrodor.kmzs.business.aippt.dialog.BottomSheetChildRecyclerView;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class SlidesSheetBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final int index;

    public final AppCompatTextView btnApply;

    public final AppCompatTextView btnCancel;

    public final AppCompatTextView btnCreateTemplate;

    public final AppCompatTextView btnEmptyCreate;

    public final AppCompatTextView btnMyTemplateRetry;

    public final ConstraintLayout libraryHeader;

    public final ConstraintLayout myHeader;

    public final LinearLayout myImageLoading;

    public final FrameLayout myTemplateContent;

    public final LinearLayout myTemplateEmpty;

    public final LinearLayout myTemplateError;

    public final FrameLayout myTemplateLoading;

    public final LinearLayout myTextLoading;

    public final BottomSheetChildRecyclerView rvLibraryTemplates;

    public final BottomSheetChildRecyclerView rvMyTemplates;

    public final AppCompatTextView tabImage;

    public final AppCompatTextView tabText;

    public final AppCompatTextView tvFilterColor;

    public final AppCompatTextView tvFilterStyle;

    public SlidesSheetBinding(FrameLayout p0, AppCompatTextView p1, AppCompatTextView p2, AppCompatTextView p3, AppCompatTextView p4, AppCompatTextView p5, ConstraintLayout p6, ConstraintLayout p7, LinearLayout p8, FrameLayout p9, LinearLayout p10, LinearLayout p11, FrameLayout p12, LinearLayout p13, BottomSheetChildRecyclerView p14, BottomSheetChildRecyclerView p15, AppCompatTextView p16, AppCompatTextView p17, AppCompatTextView p18, AppCompatTextView p19, int p20) {
        this.rootView = p0;
        this.btnApply = p1;
        this.btnCancel = p2;
        this.btnCreateTemplate = p3;
        this.btnEmptyCreate = p4;
        this.btnMyTemplateRetry = p5;
        this.libraryHeader = p6;
        this.myHeader = p7;
        this.myImageLoading = p8;
        this.myTemplateContent = p9;
        this.myTemplateEmpty = p10;
        this.myTemplateError = p11;
        this.myTemplateLoading = p12;
        this.myTextLoading = p13;
        this.rvLibraryTemplates = p14;
        this.rvMyTemplates = p15;
        this.tabImage = p16;
        this.tabText = p17;
        this.tvFilterColor = p18;
        this.tvFilterStyle = p19;
        this.index = p20;
    }

    /** The list of the user's own templates (rvMyTemplates). */
    public BottomSheetChildRecyclerView getRecycler() {
        return rvMyTemplates;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
