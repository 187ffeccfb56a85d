package unnamed

import android.content.Context
import android.content.Intent
import com.solrodor.kmzs.business.guide.GuideActivity

/**
 * Opens the first-run guide.
 */
fun GuideActivity.Companion.start(context: Context) {
    context.startActivity(Intent(context, GuideActivity::class.java))
}
