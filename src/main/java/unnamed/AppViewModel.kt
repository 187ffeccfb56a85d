/*
 * Android ViewModel tied to the Application, declaring no members of its own.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class AppViewModel(
    app: Application
) : AndroidViewModel(app)
