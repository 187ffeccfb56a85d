/*
 * Runnable that carries a kind number and a target object. When it runs, it casts the target to
 * the type its kind expects and passes it to one static method.
 */
package com.hjq.permissions;

import android.app.Activity;

public final class a implements Runnable {
    public final int a;
    public final Object b;

    public a(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    // Dispatches to the delegate or presenter selected by the kind passed at construction.
    @Override
    public final void run() {
        int kind = this.a;
        Object target = this.b;
        // Kinds 0 to 2 each pick a specific type, and any other value falls to the default branch.
        // The target must match the type for its kind, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                RequestPermissionDelegateImplByDangerous.a((RequestPermissionDelegateImplByDangerous) target);
                return;
            case 1:
                RequestPermissionDelegateImplBySpecial.a((RequestPermissionDelegateImplBySpecial) target);
                return;
            case 2:
                RequestPermissionLogicPresenter.c((Activity) target);
                return;
            default:
                RequestPermissionLogicPresenter.a((RequestPermissionLogicPresenter) target);
                return;
        }
    }
}
