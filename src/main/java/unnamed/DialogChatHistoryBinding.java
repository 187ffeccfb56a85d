package unnamed;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of dialog_chat_history, the chat history bottom sheet: search box, list container, close
 * button, batch delete toggle and title.
 */
public final class DialogChatHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final FrameLayout historyContainer;
    @NonNull
    public final AppCompatImageView ivClose;
    @NonNull
    public final AppCompatTextView tvBatchDelete;
    @NonNull
    public final TextView tvTitle;

    public DialogChatHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
            @NonNull FrameLayout historyContainer, @NonNull AppCompatImageView ivClose,
            @NonNull AppCompatTextView tvBatchDelete, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.historyContainer = historyContainer;
        this.ivClose = ivClose;
        this.tvBatchDelete = tvBatchDelete;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
