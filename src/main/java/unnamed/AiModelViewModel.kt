/*
 * An AndroidViewModel bound to the Application that adds no state or methods.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class AiModelViewModel(app: Application) : AndroidViewModel(app)
