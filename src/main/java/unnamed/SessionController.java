/*
 * Adds only a constructor that passes a Context and a session token to its superclass.
 */
package unnamed;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat$Token;

public final class SessionController extends android.support.v4.media.session.a {
    public SessionController(Context context, MediaSessionCompat$Token token) {
        super(context, token);
    }
}
