/*
 * Looks up the system ConnectivityManager through the app context; it gives null if the lookup
 * returns null or another type.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityManagerProvider : () -> ConnectivityManager? {

    override fun invoke(): ConnectivityManager? {
        return AppContextHolder.appContext.getSystemService(
            Context.CONNECTIVITY_SERVICE,
        ) as? ConnectivityManager
    }

}
