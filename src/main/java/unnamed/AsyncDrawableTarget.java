/*
 * Image-load target that feeds a Markwon AsyncDrawable with the placeholder, result or error
 * image, applying each only while the drawable is attached. A successful load is also stored in
 * ImagePlugin's shared cache under the drawable's destination. The owner's pendingTargets map
 * decides whether a finished load still counts: once its entry is gone, later results and errors
 * are not shown.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.DrawableUtils;

public final class AsyncDrawableTarget extends ImageTarget2 {
    public final AsyncDrawable asyncDrawable;
    public final AsyncDrawableLoader owner;

    public AsyncDrawableTarget(AsyncDrawableLoader owner, AsyncDrawable asyncDrawable, ImagePlugin imagePlugin) {
        this.owner = owner;
        this.asyncDrawable = asyncDrawable;
    }

    @Override
    public final void onResourceReady(Object resource, ImageTransition transition) {
        Drawable drawable = (Drawable) resource;
        // The cache is filled before the pending check, so even a load whose entry was already
        // removed still caches its drawable.
        ImagePlugin.sharedCache.put(this.asyncDrawable.getDestination(), drawable);
        // remove returns null when the entry is already gone, so only the first finish for a
        // pending entry, success or failure, reaches the drawable.
        if (this.owner.pendingTargets.remove(this.asyncDrawable) == null) {
            return;
        }
        if (this.asyncDrawable.isAttached()) {
            // A drawable with empty bounds gets its intrinsic size before it is shown.
            DrawableUtils.applyIntrinsicBoundsIfEmpty(drawable);
            this.asyncDrawable.setResult(drawable);
        }
    }

    @Override
    public final void onLoadStarted(Drawable placeHolderDrawable) {
        if (placeHolderDrawable != null && this.asyncDrawable.isAttached()) {
            DrawableUtils.applyIntrinsicBoundsIfEmpty(placeHolderDrawable);
            this.asyncDrawable.setResult(placeHolderDrawable);
        }
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        if (this.owner.pendingTargets.remove(this.asyncDrawable) == null) {
            return;
        }
        if (errorDrawable != null && this.asyncDrawable.isAttached()) {
            DrawableUtils.applyIntrinsicBoundsIfEmpty(errorDrawable);
            this.asyncDrawable.setResult(errorDrawable);
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // Clearing leaves pendingTargets untouched and only resets a drawable that is still
        // attached.
        if (this.asyncDrawable.isAttached()) {
            this.asyncDrawable.clearResult();
        }
    }
}
