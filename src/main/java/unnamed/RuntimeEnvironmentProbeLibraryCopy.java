package unnamed;

import android.os.Bundle;

import androidx.media3.common.Bundleable;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.effect.BaseGlShaderProgram;
import androidx.media3.effect.GlShaderProgram;
import androidx.media3.effect.SeparableConvolutionShaderProgram;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

/**
 * RuntimeEnvironmentProbe's media3 members (R8 merged them into that class): the effect library's
 * default shader error listeners and its track-selection bundle converters, which no app file
 * installs or calls. Out of the build: they call the library's private lambda bodies and the
 * Bundleable API that media3 no longer has.
 */
public final class RuntimeEnvironmentProbeLibraryCopy implements GlShaderProgram.ErrorListener, Bundleable.Creator, RootDetector {
  public final int type;
  public RuntimeEnvironmentProbeLibraryCopy(int type) {
    this.type = type;
  }

  @Override
  final public void onError(VideoFrameProcessingException e) {
    // Type 0 goes to one handler; every other type goes to the other.
    switch (type) {
      case 0:
        BaseGlShaderProgram.c(e);
        break;
      default:
        SeparableConvolutionShaderProgram.b(e);
        break;
    }
  }

  @Override
  final public Object apply(Object o) {
    // Types 0 and 1 turn objects into a Bundle; the other types read one back. o must match the
    // cast.
    switch (type) {
      case 0:
        return ((TrackGroupArray) o).toBundle();
      case 1:
        return ((DefaultTrackSelector.SelectionOverride) o).toBundle();
      case 2:
        return TrackGroupArray.fromBundle((Bundle) o);
      default:
        return DefaultTrackSelector.SelectionOverride.fromBundle((Bundle) o);
    }
  }

  @Override
  final public Bundleable fromBundle(Bundle bundle) {
    switch (type) {
      case 0:
        return DefaultTrackSelector.Parameters.fromBundle(bundle);
      default:
        return DefaultTrackSelector.SelectionOverride.fromBundle(bundle);
    }
  }
}
