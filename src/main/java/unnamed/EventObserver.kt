package unnamed

import androidx.lifecycle.Observer

/** The name the home page's observer of picked history records goes by (ObserveLiveDataLambda). */
typealias HomeFragmentLambda = HomeAction

/** Observer that hands each value of a view model's LiveData to [action]; [kind] 6 is a record picked from a history list. */
class EventObserver(val kind: Int, private val action: (Any?) -> Unit) : Observer<Any> {
    override fun onChanged(value: Any) = action(value)
}
