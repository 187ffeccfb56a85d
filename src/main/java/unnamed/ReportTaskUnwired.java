package unnamed;

import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

/**
 * ReportTask's actions 0 and 1, which no file constructs. Out of the build: they call camera
 * library internals (DefaultSurfaceProcessor.j, DualSurfaceProcessor.b) that the served library
 * doesn't hold under these names.
 */
final class ReportTaskUnwired {
  static void run(int action) {
    switch (action) {
      case 0:
        DefaultSurfaceProcessor.j();
        break;
      case 1:
        DualSurfaceProcessor.b();
        break;
    }
  }
}
