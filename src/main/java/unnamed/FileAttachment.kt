package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

/** A file sent with a claw chat message: the uploaded home file bean (ClawChatViewModel.processMessage). */
typealias FileAttachment = HomeFileBean
