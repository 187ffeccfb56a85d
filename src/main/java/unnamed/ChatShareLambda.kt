/*
 * Dispatches on index: 0 and 3 read the shared flag and position from the host activity's intent
 * extras, while 1 and 2 export or share the current bean with the host's loading dialog and do
 * nothing when currentBean() is null. Any other index builds a LoadingDialog2 with an empty
 * message.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Lambda

class ChatShareLambda(

    val host: ClawMediaDetailController,

    val index: Int

) : Lambda<Any>(0), Function0<Any> {



    override fun invoke(): Any = when (index) {

        0 -> host.activity.intent.getBooleanExtra("key_has_shared", false)

        1 -> {

            host.currentBean()?.let { bean ->

                AppModules.exportManager.exportToDevice(host.activity, host.activity.lifecycleScope, bean, host.loadingDialog.value)

            }

            Unit

        }

        2 -> {

            host.currentBean()?.let { bean ->

                AppModules.exportManager.shareFile(host.activity, host.activity.lifecycleScope, bean, host.loadingDialog.value)

            }

            Unit

        }

        3 -> host.activity.intent.getIntExtra("key_pos", 0)

        else -> LoadingDialog2(host.activity).apply { message = "" }

    }

}
