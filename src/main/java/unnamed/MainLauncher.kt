package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solrodor.kmzs.business.main.MainActivity

/**
 * Opens the main screen. [data] goes in as the "data" extra; its "open_sub_source" tells the main
 * screen where the user came from.
 */
object MainLauncher {
    fun open(context: Context, data: Bundle) {
        context.startActivity(Intent(context, MainActivity::class.java).putExtra("data", data))
    }
}
