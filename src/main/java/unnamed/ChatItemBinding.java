/*
 * View binding for a right-hand chat item. Each factory inflates its own layout under the given
 * parent without attaching it, then looks up the anchor, file list, selector and content text by
 * id. The first missing view aborts with a NullPointerException naming that resource. The layout's
 * root is the LpConstrainLayout used both as root and as contentLayout.
 */
package unnamed;

import com.solrodor.kmzs.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrodor.kmzs.session.FileRecyclerView;
import com.solrodor.kmzs.widget.LpConstrainLayout;

public final class ChatItemBinding implements ViewBinding {
    public final LpConstrainLayout root;
    public final FileRecyclerView fileList;
    public final AppCompatImageView selector;
    /**
     * Same object as root; both factories pass the inflated root for each.
     */
    public final LpConstrainLayout contentLayout;
    public final AppCompatTextView contentText;

    public ChatItemBinding(LpConstrainLayout lpConstrainLayout, FileRecyclerView fileRecyclerView, AppCompatImageView appCompatImageView, LpConstrainLayout lpConstrainLayout2, AppCompatTextView appCompatTextView, int i) {
        this.root = lpConstrainLayout;
        this.fileList = fileRecyclerView;
        this.selector = appCompatImageView;
        this.contentLayout = lpConstrainLayout2;
        this.contentText = appCompatTextView;
    }

    public static ChatItemBinding bindAgentSessionRight(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The parent only supplies layout params; attachToRoot false leaves adding the view to the
        // caller.
        View inflate = layoutInflater.inflate(R.layout.layout_agent_session_right_item, viewGroup, false);
        int i = R.id.anchor;
        // The anchor view must exist but is not kept in the binding.
        if (ViewBindings.findChildViewById(inflate, i) != null) {
            i = R.id.file_list;
            FileRecyclerView fileRecyclerView = (FileRecyclerView) ViewBindings.findChildViewById(inflate, i);
            if (fileRecyclerView != null) {
                i = R.id.ivSelector;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, i);
                if (appCompatImageView != null) {
                    // The inflated root itself must be an LpConstrainLayout, or this cast throws
                    // ClassCastException.
                    LpConstrainLayout lpConstrainLayout = (LpConstrainLayout) inflate;
                    i = R.id.tv_content;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, i);
                    if (appCompatTextView != null) {
                        return new ChatItemBinding(lpConstrainLayout, fileRecyclerView, appCompatImageView, lpConstrainLayout, appCompatTextView, 0);
                    }
                }
            }
        }
        // i is reassigned before each lookup, so it holds the id that failed; a layout without
        // tv_content, for example, gives a message naming tv_content.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public static ChatItemBinding bindSessionRight(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Same checks as bindAgentSessionRight, but on layout_session_right_item, so the two
        // layouts must share these four ids.
        View inflate = layoutInflater.inflate(R.layout.layout_session_right_item, viewGroup, false);
        int i = R.id.anchor;
        if (ViewBindings.findChildViewById(inflate, i) != null) {
            i = R.id.file_list;
            FileRecyclerView fileRecyclerView = (FileRecyclerView) ViewBindings.findChildViewById(inflate, i);
            if (fileRecyclerView != null) {
                i = R.id.ivSelector;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, i);
                if (appCompatImageView != null) {
                    LpConstrainLayout lpConstrainLayout = (LpConstrainLayout) inflate;
                    i = R.id.tv_content;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, i);
                    if (appCompatTextView != null) {
                        return new ChatItemBinding(lpConstrainLayout, fileRecyclerView, appCompatImageView, lpConstrainLayout, appCompatTextView, 1);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
