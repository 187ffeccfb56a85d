package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talmevan.kitcommon.widget.StatusBar;
import com.solrodor.kmzs.business.slides.ui.doc.SlidesAiActionBar;
import com.solrodor.kmzs.business.slides.ui.doc.SlidesCiteBar;
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView;

/**
 * Binding of slides_fragment_doc (SlidesDocFragment). Fields carry the names the fragment reads:
 * content is the AI action bar, panel the cite bar, frame the doc input, image the back icon,
 * footer the page list and title the title text.
 */
public final class SlidesFragmentDocBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    public final SlidesAiActionBar content;
    public final AppCompatTextView btnRetry;
    public final SlidesCiteBar panel;
    public final SlidesDocInputView frame;
    public final AppCompatImageView image;
    public final AppCompatImageView ivDownload;
    public final AppCompatImageView ivFailedIcon;
    public final AppCompatImageView ivShare;
    public final ConstraintLayout layoutFailed;
    public final RecyclerView footer;
    public final ConstraintLayout slidesDocRoot;
    public final StatusBar statusBar;
    public final ConstraintLayout titleBar;
    public final AppCompatTextView tvFailedMessage;
    public final AppCompatTextView title;

    public SlidesFragmentDocBinding(ConstraintLayout rootView, SlidesAiActionBar aiActionBar, AppCompatTextView btnRetry,
            SlidesCiteBar citeBar, SlidesDocInputView docInput, AppCompatImageView ivBack, AppCompatImageView ivDownload,
            AppCompatImageView ivFailedIcon, AppCompatImageView ivShare, ConstraintLayout layoutFailed, RecyclerView pageList,
            ConstraintLayout slidesDocRoot, StatusBar statusBar, ConstraintLayout titleBar, AppCompatTextView tvFailedMessage,
            AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.content = aiActionBar;
        this.btnRetry = btnRetry;
        this.panel = citeBar;
        this.frame = docInput;
        this.image = ivBack;
        this.ivDownload = ivDownload;
        this.ivFailedIcon = ivFailedIcon;
        this.ivShare = ivShare;
        this.layoutFailed = layoutFailed;
        this.footer = pageList;
        this.slidesDocRoot = slidesDocRoot;
        this.statusBar = statusBar;
        this.titleBar = titleBar;
        this.tvFailedMessage = tvFailedMessage;
        this.title = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
