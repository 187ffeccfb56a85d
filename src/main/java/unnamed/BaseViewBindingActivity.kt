package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModel

/**
 * Activity whose screen is built and run by a [BaseViewBindingActivity2] task: the task inflates
 * the content view and follows the activity's lifecycle as an observer.
 */
abstract class BaseViewBindingActivity : AppCompatActivity() {

    /**
     * The task [getTask] gave in onCreate; getTask is called only once.
     */
    lateinit var pageTask: BaseViewBindingActivity2

    abstract fun getTask(): BaseViewBindingActivity2

    /**
     * The task that runs this screen, once onCreate has asked [getTask] for it.
     */
    fun getActivityView(): BaseViewBindingActivity2 = pageTask

    /**
     * Handed to the task as its view model; may be null.
     */
    abstract fun getViewModel(): ViewModel?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val task = getTask()
        pageTask = task
        task.mActivity = this
        task.mViewModel = getViewModel()
        // A task that hosts its own fragments lays itself out under the system bars and applies
        // their insets itself.
        if (task.isFragmentHost()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        setContentView(task.inflateBinding(layoutInflater).root)
        // Added here, the task gets its onCreate once this onCreate has returned.
        lifecycle.addObserver(task)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        pageTask.handleIntent(intent)
    }
}
