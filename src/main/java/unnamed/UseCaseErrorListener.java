/*
 * CameraX session error listener that forwards each error, with its SessionConfig, to a static
 * handler on the use case it was built for.
 */
package unnamed;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.SessionConfig;

public final class UseCaseErrorListener implements SessionConfig.ErrorListener {
  public final int kind;
  public final UseCase useCase;

  public UseCaseErrorListener(UseCase useCase, int kind) {
    this.kind = kind;
    this.useCase = useCase;
  }

	@Override
	public void onError(SessionConfig config, SessionConfig.SessionError error) {
	  // kind picks the target class and the cast: 0 for ImageAnalysis, 1 for ImageCapture,
	  // anything else for Preview. A mismatched useCase throws ClassCastException when an error
	  // arrives.
	  switch (this.kind) {
	    case 0:
	      ImageAnalysis.a((ImageAnalysis) this.useCase, config, error);
	      return;
	    case 1:
	      ImageCapture.c((ImageCapture) this.useCase, config, error);
	      return;
	    default:
	      Preview.a((Preview) this.useCase, config, error);
	      return;
	  }
	}
}
