package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solrodor.kmzs.R;
import com.solrodor.kmzs.session.FileRecyclerView;
import com.solrodor.kmzs.widget.LpConstrainLayout;

/**
 * View binding shared by the layouts its callers inflate (R8 merged them into one class): each
 * constructor takes the views one caller looked up; views another layout has stay null, and
 * index tells which layout it is.
 */
public final class ItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final int index;

    public final View guideline;

    public final AppCompatImageView ivRemove;

    public final AppCompatTextView tvPage;

    public final LinearLayoutCompat loading;

    public final AppCompatTextView msg;

    public final RecyclerView recyclerView;

    public final ImageView deleteView;

    public final TextView tabText;

    public final View anchor;

    public final CardView contentBox;

    public final AppCompatTextView tvMsg;

    public final FileRecyclerView fileList;

    public final AppCompatTextView tvContent;

    public final ImageView btnCustomerSubmit;

    public final TextView btnCustomerCancel;

    public final TextView etCustomerPhone;

    public final View addBox;

    public final LinearLayoutCompat primaryView;

    public final ImageView ivClose;

    public final ConstraintLayout rootLayout;

    public final TextView tvCall;

    public ItemBinding(ConstraintLayout p0, View p1, AppCompatImageView p2, AppCompatTextView p3, int p4) {
        this.rootView = p0;
        this.guideline = p1;
        this.ivRemove = p2;
        this.tvPage = p3;
        this.index = p4;
        this.addBox = p1;
        this.ivClose = (ImageView) p2;
        this.tvCall = (TextView) p3;
        this.loading = null;
        this.msg = null;
        this.recyclerView = null;
        this.deleteView = null;
        this.tabText = null;
        this.anchor = null;
        this.contentBox = null;
        this.tvMsg = null;
        this.fileList = null;
        this.tvContent = null;
        this.btnCustomerSubmit = null;
        this.btnCustomerCancel = null;
        this.etCustomerPhone = null;
        this.primaryView = null;
        this.rootLayout = null;
    }

    public ItemBinding(ConstraintLayout p0, LinearLayoutCompat p1, AppCompatTextView p2, RecyclerView p3, int p4) {
        this.rootView = p0;
        this.loading = p1;
        this.msg = p2;
        this.recyclerView = p3;
        this.index = p4;
        this.addBox = p1;
        this.tvCall = (TextView) p2;
        this.guideline = null;
        this.ivRemove = null;
        this.tvPage = null;
        this.deleteView = null;
        this.tabText = null;
        this.anchor = null;
        this.contentBox = null;
        this.tvMsg = null;
        this.fileList = null;
        this.tvContent = null;
        this.btnCustomerSubmit = null;
        this.btnCustomerCancel = null;
        this.etCustomerPhone = null;
        this.primaryView = null;
        this.ivClose = null;
        this.rootLayout = null;
    }

    public ItemBinding(ConstraintLayout p0, ImageView p1, TextView p2, int p3) {
        this.rootView = p0;
        this.deleteView = p1;
        this.tabText = p2;
        this.index = p3;
        this.addBox = p1;
        this.tvCall = p2;
        this.guideline = null;
        this.ivRemove = null;
        this.tvPage = null;
        this.loading = null;
        this.msg = null;
        this.recyclerView = null;
        this.anchor = null;
        this.contentBox = null;
        this.tvMsg = null;
        this.fileList = null;
        this.tvContent = null;
        this.btnCustomerSubmit = null;
        this.btnCustomerCancel = null;
        this.etCustomerPhone = null;
        this.primaryView = null;
        this.ivClose = null;
        this.rootLayout = null;
    }

    public ItemBinding(ConstraintLayout p0, View p1, CardView p2, AppCompatTextView p3, int p4) {
        this.rootView = p0;
        this.anchor = p1;
        this.contentBox = p2;
        this.tvMsg = p3;
        this.index = p4;
        this.addBox = p1;
        this.tvCall = (TextView) p3;
        this.guideline = null;
        this.ivRemove = null;
        this.tvPage = null;
        this.loading = null;
        this.msg = null;
        this.recyclerView = null;
        this.deleteView = null;
        this.tabText = null;
        this.fileList = null;
        this.tvContent = null;
        this.btnCustomerSubmit = null;
        this.btnCustomerCancel = null;
        this.etCustomerPhone = null;
        this.primaryView = null;
        this.ivClose = null;
        this.rootLayout = null;
    }

    public ItemBinding(LpConstrainLayout p0, FileRecyclerView p1, LpConstrainLayout p2, AppCompatTextView p3, int p4) {
        this.rootView = p0;
        this.fileList = p1;
        this.tvContent = p3;
        this.index = p4;
        this.addBox = p1;
        this.tvCall = (TextView) p3;
        this.guideline = null;
        this.ivRemove = null;
        this.tvPage = null;
        this.loading = null;
        this.msg = null;
        this.recyclerView = null;
        this.deleteView = null;
        this.tabText = null;
        this.anchor = null;
        this.contentBox = null;
        this.tvMsg = null;
        this.btnCustomerSubmit = null;
        this.btnCustomerCancel = null;
        this.etCustomerPhone = null;
        this.primaryView = null;
        this.ivClose = null;
        this.rootLayout = p2;
    }

    public ItemBinding(View p0) {
        this.rootView = p0;
        this.index = 0;
        this.guideline = null;
        this.ivRemove = null;
        this.tvPage = null;
        this.loading = null;
        this.msg = null;
        this.recyclerView = null;
        this.deleteView = null;
        this.tabText = null;
        this.anchor = null;
        this.contentBox = null;
        this.tvMsg = null;
        this.fileList = null;
        this.tvContent = null;
        this.btnCustomerSubmit = null;
        this.btnCustomerCancel = null;
        this.etCustomerPhone = null;
        this.addBox = null;
        this.primaryView = null;
        this.ivClose = null;
        this.rootLayout = null;
        this.tvCall = null;
    }

    public ItemBinding(FrameLayout p0, ImageView p1, TextView p2, TextView p3, int p4) {
        this.rootView = p0;
        this.btnCustomerSubmit = p1;
        this.btnCustomerCancel = p2;
        this.etCustomerPhone = p3;
        this.index = p4;
        this.addBox = p1;
        this.tvCall = p2;
        this.guideline = null;
        this.ivRemove = null;
        this.tvPage = null;
        this.loading = null;
        this.msg = null;
        this.recyclerView = null;
        this.deleteView = null;
        this.tabText = null;
        this.anchor = null;
        this.contentBox = null;
        this.tvMsg = null;
        this.fileList = null;
        this.tvContent = null;
        this.primaryView = null;
        this.ivClose = p1;
        this.rootLayout = null;
    }

    private ItemBinding(View rootView, Object[] views) {
        this.rootView = rootView;
        this.index = 0;
        this.guideline = (View) views[0];
        this.ivRemove = (AppCompatImageView) views[1];
        this.tvPage = (AppCompatTextView) views[2];
        this.loading = (LinearLayoutCompat) views[3];
        this.msg = (AppCompatTextView) views[4];
        this.recyclerView = (RecyclerView) views[5];
        this.deleteView = (ImageView) views[6];
        this.tabText = (TextView) views[7];
        this.anchor = (View) views[8];
        this.contentBox = (CardView) views[9];
        this.tvMsg = (AppCompatTextView) views[10];
        this.fileList = (FileRecyclerView) views[11];
        this.tvContent = (AppCompatTextView) views[12];
        this.btnCustomerSubmit = (ImageView) views[13];
        this.btnCustomerCancel = (TextView) views[14];
        this.etCustomerPhone = (TextView) views[15];
        this.addBox = (View) views[16];
        this.primaryView = (LinearLayoutCompat) views[17];
        this.ivClose = (ImageView) views[18];
        this.rootLayout = (ConstraintLayout) views[19];
        this.tvCall = (TextView) views[20];
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootView) {
        Object[] views = new Object[21];
        views[0] = ViewBindings.findChildViewById(rootView, R.id.guideline);
        if (views[0] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.guideline)));
        }
        views[1] = ViewBindings.findChildViewById(rootView, R.id.ivRemove);
        if (views[1] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivRemove)));
        }
        views[2] = ViewBindings.findChildViewById(rootView, R.id.tvPage);
        if (views[2] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvPage)));
        }
        views[3] = ViewBindings.findChildViewById(rootView, R.id.loading);
        if (views[3] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loading)));
        }
        views[4] = ViewBindings.findChildViewById(rootView, R.id.msg);
        if (views[4] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.msg)));
        }
        views[5] = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (views[5] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recyclerView)));
        }
        views[6] = ViewBindings.findChildViewById(rootView, R.id.deleteView);
        if (views[6] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.deleteView)));
        }
        views[7] = ViewBindings.findChildViewById(rootView, R.id.tabText);
        if (views[7] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tabText)));
        }
        views[8] = ViewBindings.findChildViewById(rootView, R.id.anchor);
        if (views[8] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.anchor)));
        }
        views[9] = ViewBindings.findChildViewById(rootView, R.id.contentBox);
        if (views[9] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.contentBox)));
        }
        views[10] = ViewBindings.findChildViewById(rootView, R.id.tvMsg);
        if (views[10] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvMsg)));
        }
        views[11] = ViewBindings.findChildViewById(rootView, R.id.fileList);
        if (views[11] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fileList)));
        }
        views[12] = ViewBindings.findChildViewById(rootView, R.id.tvContent);
        if (views[12] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvContent)));
        }
        views[13] = ViewBindings.findChildViewById(rootView, R.id.btnCustomerSubmit);
        if (views[13] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnCustomerSubmit)));
        }
        views[14] = ViewBindings.findChildViewById(rootView, R.id.btnCustomerCancel);
        if (views[14] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnCustomerCancel)));
        }
        views[15] = ViewBindings.findChildViewById(rootView, R.id.etCustomerPhone);
        if (views[15] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.etCustomerPhone)));
        }
        views[16] = ViewBindings.findChildViewById(rootView, R.id.addBox);
        if (views[16] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.addBox)));
        }
        views[17] = ViewBindings.findChildViewById(rootView, R.id.primaryView);
        if (views[17] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.primaryView)));
        }
        views[18] = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (views[18] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivClose)));
        }
        views[19] = ViewBindings.findChildViewById(rootView, R.id.rootLayout);
        if (views[19] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rootLayout)));
        }
        views[20] = ViewBindings.findChildViewById(rootView, R.id.tvCall);
        if (views[20] == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvCall)));
        }
        return new ItemBinding((View) rootView, views);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
