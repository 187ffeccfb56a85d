/*
 * Holds a static MutableLiveData and a coroutine scope, both created once when the class loads and
 * shared by all users.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

public abstract class SharedLiveData {
  public static final MutableLiveData liveData = new MutableLiveData();
  public static final kotlinx.coroutines.CoroutineScope appScope = CoroutineScopes.INSTANCE.newDefaultScope();
}
