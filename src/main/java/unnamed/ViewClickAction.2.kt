/*
 * Callback whose kind selects how its argument is cast before the optional action runs. Kinds 0, 8
 * and 9 cast the argument to Throwable or ConfirmDialog. Any other kind casts it to View and
 * delegates to the View overload.
 */
package unnamed

import android.view.View

class ViewClickAction(private val kind:Int,private val action:(()->Unit)?) : (Any?) -> Unit {
    override fun invoke(p1:Any?) {

        when(kind){
            0->{
                // The cast throws if the argument is null or of another type, so each kind must
                // receive the matching argument.
                val exp:Throwable = p1 as Throwable
                action?.invoke()
            }
            8->{
                val dialog:ConfirmDialog=p1 as ConfirmDialog
                action?.invoke()
            }
            9->{
                val dialog:ConfirmDialog=p1 as ConfirmDialog
                action?.invoke()
            }
            else->{
                val view:View=p1 as View
                // This call resolves to the View overload, not back to this method, because View
                // is more specific than Any?.
                invoke(view)
            }
        }
    }

    fun invoke(view:View) {
        // Unlike the other branches, a null action throws here instead of being skipped.
        action!!.invoke()
    }

}
