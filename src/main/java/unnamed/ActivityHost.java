/*
 * Describes a host that exposes its Activity and can start an activity for a result under a
 * request code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHost {
   Activity getActivity();

   void startActivityForResult(Intent intent, int requestCode);
}
