/*
 * Adapts one stored object to seven callback interfaces from CameraX, media3, AndroidX core and
 * Material, forwarding each callback either to a static method or to the object itself. Each
 * method casts delegate to the one type that callback needs, so an instance works only through the
 * interface matching what it was built with; calling any other method throws ClassCastException.
 */
package unnamed;

import android.animation.Animator;
import android.util.Size;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.resolutionselector.ResolutionFilter;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.scheduler.RequirementsWatcher;

import com.google.android.material.animation.AnimatableView;
import com.google.android.material.search.SearchBar;

import java.util.List;

public final class DelegatingListener implements CallbackToFutureAdapter.Resolver, ImageAnalysis.Analyzer, ResolutionFilter, RequirementsWatcher.Listener, CacheWriter.ProgressListener, AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener {
    /**
     * Target of every callback; its runtime type decides which interface methods can run.
     */
    public final Object delegate;

    public DelegatingListener(Object obj) {
        this.delegate = obj;
    }

    @Override // androidx.camera.core.ImageAnalysis.Analyzer
    public void analyze(ImageProxy imageProxy) {
        // Passes the delegate as an ImageAnalysis.Analyzer, together with the frame, to
        // ImageAnalysis.c.
        ImageAnalysis.c((ImageAnalysis.Analyzer) this.delegate, imageProxy);
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CameraX.d(completer, (CameraX) this.delegate);
    }

    @Override // androidx.camera.core.resolutionselector.ResolutionFilter
    public List filter(List list, int rotationDegrees) {
        // Here delegate must be a Size; the candidate list and the rotation are forwarded
        // unchanged.
        return ImageAnalysis.d((Size) this.delegate, list, rotationDegrees);
    }

    /**
     * When the animatable view finishes, the delegate Animator is started, which chains the next
     * animation.
     */
    @Override // com.google.android.material.animation.AnimatableView.Listener
    public void onAnimationEnd() {
        ((Animator) this.delegate).start();
    }

    @Override // androidx.media3.datasource.cache.CacheWriter.ProgressListener
    public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        ProgressiveDownloader.a((ProgressiveDownloader) this.delegate, requestLength, bytesCached, newBytesCached);
    }

    @Override // androidx.media3.exoplayer.scheduler.RequirementsWatcher.Listener
    public void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int notMetRequirements) {
        DownloadManager.a((DownloadManager) this.delegate, requirementsWatcher, notMetRequirements);
    }

    @Override // androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener
    public void onTouchExplorationStateChanged(boolean enabled) {
        // Touch-exploration changes are handed to SearchBar.a together with the delegate
        // SearchBar.
        SearchBar.a((SearchBar) this.delegate, enabled);
    }
}
