/*
 * Handles a measured-size callback for one of two Mermaid renderers, chosen by mode. The callback
 * is ignored unless its jobId matches the renderer's current job and the renderer is busy, so
 * results from earlier jobs are dropped. For a valid size, the task stores the base dimensions,
 * resets retries, and computes a scale in [0.0001, 1] from fixed caps, lazily loaded limits and a
 * heap-based pixel budget before calling applyScale. Otherwise it ends the job.
 */
package unnamed;

import android.os.Handler;

import kotlin.Lazy;
import kotlin.ranges.RangesKt;

public final class ImageResizeTask implements Runnable {
   public final int mode;
   public final long jobId;
   public final int width;
   public final int height;

   public ImageResizeTask(int width, int height, int mode, long jobId) {
      this.mode = mode;
      this.jobId = jobId;
      this.width = width;
      this.height = height;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      double scale = 1.0;
      int height = this.height;
      int width = this.width;
      long jobId = this.jobId;
      switch (mode) {
         // Mode 0 drives MermaidImageRenderer; any other mode drives MermaidNaturalRenderer.
         case 0: {
            Handler handler = MermaidImageRenderer.mainHandler;
            if (jobId == MermaidImageRenderer.jobId && MermaidImageRenderer.busy) {
               // Without a WebView, rendering cannot go on, so errors are reported for the current
               // key, if there is one, and the job is finished.
               if (MermaidImageRenderer.webView == null) {
                  String key = MermaidImageRenderer.currentKey;
                  if (key != null) {
                     MermaidImageRenderer.notifyErrors(key, "webview gone", true);
                  }

                  MermaidImageRenderer.finishJob(jobId);
               } else if (width > 0 && height > 0) {
                  MermaidImageRenderer.baseWidth = width;
                  MermaidImageRenderer.baseHeight = height;
                  MermaidImageRenderer.retryCount = 0;
                  // The width cap is 720, so an image 1440 wide gets scale 0.5.
                  if (width > 720) {
                     scale = Math.min(1.0, 720.0 / width);
                  }

                  if (height > 4000) {
                     scale = Math.min(scale, 4000.0 / height);
                  }

                  Lazy defaultWidthLazy = MermaidImageRenderer.defaultWidthLazy;
                  // Each further limit only lowers the scale through min, so the strictest
                  // constraint wins.
                  if (width > ((Number) defaultWidthLazy.getValue()).intValue()) {
                     scale = Math.min(scale, (double) ((Number) defaultWidthLazy.getValue()).intValue() / width);
                  }

                  Lazy defaultHeightLazy = MermaidImageRenderer.defaultHeightLazy;
                  if (height > ((Number) defaultHeightLazy.getValue()).intValue()) {
                     scale = Math.min(scale, (double) ((Number) defaultHeightLazy.getValue()).intValue() / height);
                  }

                  // Keep the pixel count within a share of the heap.
                  double pixelBudget = Runtime.getRuntime().maxMemory() * 0.25 / 2.0;
                  // The budget is a quarter of max heap, halved. If the area exceeds it, the
                  // square root keeps the scaled width times height at the budget, e.g. an area
                  // four times the budget gives scale 0.5.
                  double pixels = (double) width * height;
                  // coerceIn keeps the result between 0.0001 and 1, so the image is never enlarged
                  // and never scaled to zero.
                  MermaidImageRenderer.applyScale(jobId, RangesKt.coerceIn(pixels > pixelBudget ? Math.min(scale, Math.sqrt(pixelBudget / pixels)) : scale, 1.0E-4, 1.0));
               } else {
                  String key = MermaidImageRenderer.currentKey;
                  if (key != null) {
                     MermaidImageRenderer.notifyErrors(key, "invalid size", true);
                  }

                  MermaidImageRenderer.finishJob(jobId);
               }
            }

            return;
         }
         default:
            // The flow matches mode 0 but uses 4096 caps on both sides and a budget of a quarter
            // of heap divided by four, and it calls completeCurrent where mode 0 reports errors.
            if (jobId == MermaidNaturalRenderer.generation && MermaidNaturalRenderer.busy) {
               if (MermaidNaturalRenderer.webView == null) {
                  MermaidNaturalRenderer.completeCurrent(jobId);
               } else if (width > 0 && height > 0) {
                  MermaidNaturalRenderer.baseWidth = width;
                  MermaidNaturalRenderer.baseHeight = height;
                  MermaidNaturalRenderer.retryCount = 0;
                  // A width of 8192 gives scale 0.5 here.
                  if (width > 4096) {
                     scale = Math.min(1.0, 4096.0 / width);
                  }

                  if (height > 4096) {
                     scale = Math.min(scale, 4096.0 / height);
                  }

                  Lazy lazyFirst = MermaidNaturalRenderer.lazyFirst;
                  if (width > ((Number) lazyFirst.getValue()).intValue()) {
                     scale = Math.min(scale, (double) ((Number) lazyFirst.getValue()).intValue() / width);
                  }

                  Lazy lazySecond = MermaidNaturalRenderer.lazySecond;
                  if (height > ((Number) lazySecond.getValue()).intValue()) {
                     scale = Math.min(scale, (double) ((Number) lazySecond.getValue()).intValue() / height);
                  }

                  // Keep the pixel count within a share of the heap.
                  double pixelBudget = Runtime.getRuntime().maxMemory() * 0.25 / 4.0;
                  double pixels = (double) width * height;
                  MermaidNaturalRenderer.applyScale(jobId, RangesKt.coerceIn(pixels > pixelBudget ? Math.min(scale, Math.sqrt(pixelBudget / pixels)) : scale, 1.0E-4, 1.0));
               } else {
                  MermaidNaturalRenderer.completeCurrent(jobId);
               }
            }

            return;
      }
   }
}
