package unnamed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * "The user has just logged in" signal for pages that wait for a login (observed with
 * observeForever). Each login sends true and then false on the main thread, so an observer added
 * later does not see an old login again.
 */
object LoginStateHolder {

    val loginState = MutableLiveData<Boolean>(false)

    fun onLoggedIn() {
        Handler(Looper.getMainLooper()).post {
            loginState.value = true
            loginState.value = false
        }
    }
}
