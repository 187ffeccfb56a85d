package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding for layout/activity_aippt_outline_preview.xml, in the form the viewBinding generator gives.
 */
public final class ActivityAipptOutlinePreviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivCopy;

    @NonNull
    public final AppCompatImageView ivShare;

    @NonNull
    public final RecyclerView rvOutlinePages;

    @NonNull
    public final RecyclerView rvTemplatePreview;

    @NonNull
    public final View btnTemplateChange;

    @NonNull
    public final AppCompatImageView ivTemplateArrow;

    @NonNull
    public final View btnEditCancel;

    @NonNull
    public final View btnEditSave;

    @NonNull
    public final LinearLayout llGeneratePpt;

    @NonNull
    public final View editBottomPanel;

    @NonNull
    public final View defaultBottomPanel;

    @NonNull
    public final AppCompatTextView btnPptPointer;

    @NonNull
    public final View templatePreviewGroup;

    @NonNull
    public final View bottomContainer;

    private ActivityAipptOutlinePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivCopy, @NonNull AppCompatImageView ivShare, @NonNull RecyclerView rvOutlinePages, @NonNull RecyclerView rvTemplatePreview, @NonNull View btnTemplateChange, @NonNull AppCompatImageView ivTemplateArrow, @NonNull View btnEditCancel, @NonNull View btnEditSave, @NonNull LinearLayout llGeneratePpt, @NonNull View editBottomPanel, @NonNull View defaultBottomPanel, @NonNull AppCompatTextView btnPptPointer, @NonNull View templatePreviewGroup, @NonNull View bottomContainer) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivCopy = ivCopy;
        this.ivShare = ivShare;
        this.rvOutlinePages = rvOutlinePages;
        this.rvTemplatePreview = rvTemplatePreview;
        this.btnTemplateChange = btnTemplateChange;
        this.ivTemplateArrow = ivTemplateArrow;
        this.btnEditCancel = btnEditCancel;
        this.btnEditSave = btnEditSave;
        this.llGeneratePpt = llGeneratePpt;
        this.editBottomPanel = editBottomPanel;
        this.defaultBottomPanel = defaultBottomPanel;
        this.btnPptPointer = btnPptPointer;
        this.templatePreviewGroup = templatePreviewGroup;
        this.bottomContainer = bottomContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAipptOutlinePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAipptOutlinePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_aippt_outline_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAipptOutlinePreviewBinding bind(@NonNull View rootView) {
        // The id of the view being looked up, so a missing view is named in the exception.
        int id;
        missingId: {
            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.ivCopy;
            AppCompatImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }
            id = R.id.ivShare;
            AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }
            id = R.id.rvOutlinePages;
            RecyclerView rvOutlinePages = ViewBindings.findChildViewById(rootView, id);
            if (rvOutlinePages == null) {
                break missingId;
            }
            id = R.id.rvTemplatePreview;
            RecyclerView rvTemplatePreview = ViewBindings.findChildViewById(rootView, id);
            if (rvTemplatePreview == null) {
                break missingId;
            }
            id = R.id.btnTemplateChange;
            View btnTemplateChange = ViewBindings.findChildViewById(rootView, id);
            if (btnTemplateChange == null) {
                break missingId;
            }
            id = R.id.ivTemplateArrow;
            AppCompatImageView ivTemplateArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivTemplateArrow == null) {
                break missingId;
            }
            id = R.id.btnEditCancel;
            View btnEditCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnEditCancel == null) {
                break missingId;
            }
            id = R.id.btnEditSave;
            View btnEditSave = ViewBindings.findChildViewById(rootView, id);
            if (btnEditSave == null) {
                break missingId;
            }
            id = R.id.llGeneratePpt;
            LinearLayout llGeneratePpt = ViewBindings.findChildViewById(rootView, id);
            if (llGeneratePpt == null) {
                break missingId;
            }
            id = R.id.editBottomPanel;
            View editBottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (editBottomPanel == null) {
                break missingId;
            }
            id = R.id.defaultBottomPanel;
            View defaultBottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (defaultBottomPanel == null) {
                break missingId;
            }
            id = R.id.btnPptPointer;
            AppCompatTextView btnPptPointer = ViewBindings.findChildViewById(rootView, id);
            if (btnPptPointer == null) {
                break missingId;
            }
            id = R.id.templatePreviewGroup;
            View templatePreviewGroup = ViewBindings.findChildViewById(rootView, id);
            if (templatePreviewGroup == null) {
                break missingId;
            }
            id = R.id.bottomContainer;
            View bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }
            return new ActivityAipptOutlinePreviewBinding((ConstraintLayout) rootView, ivClose, ivCopy, ivShare, rvOutlinePages, rvTemplatePreview, btnTemplateChange, ivTemplateArrow, btnEditCancel, btnEditSave, llGeneratePpt, editBottomPanel, defaultBottomPanel, btnPptPointer, templatePreviewGroup, bottomContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
