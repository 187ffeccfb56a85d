/*
 * Every invoke builds a new SubSharePrefs, never a shared one.
 */
package unnamed

import com.base.subscribe.sp.SubSharePrefs

object SubSharePrefsFactory : Function0<SubSharePrefs> {
    override fun invoke(): SubSharePrefs = SubSharePrefs()
}
