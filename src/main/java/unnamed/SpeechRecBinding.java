package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class SpeechRecBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public final View btnStart;

    public SpeechRecBinding(LinearLayout p0, View p1) {
        this.rootView = p0;
        this.btnStart = p1;
    }

    private SpeechRecBinding(LinearLayout rootView, Object[] views) {
        this.rootView = rootView;
        this.btnStart = (View) views[0];
    }

    @NonNull
    public static SpeechRecBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpeechRecBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.speech_rec, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpeechRecBinding bind(@NonNull View rootView) {
        Object[] views = new Object[1];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.btnStart);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnStart)));
        }
        return new SpeechRecBinding((LinearLayout) rootView, views);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
