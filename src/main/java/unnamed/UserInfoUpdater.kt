/*
 * Fills a `SubFeatureFragment`'s profile header from a possibly null `UserInfo`. It covers the
 * avatar, display name, VIP badge, VIP status text and the VIP manage entry. Login and VIP state
 * come from `UserManager`, not from the passed info. A null value resets only the name, status and
 * manage entry to their visitor state.
 */
package unnamed

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.UserManager
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.SubFeatureFragment
import com.bumptech.glide.Glide
import unnamed.getString

class UserInfoUpdater(
    val fragment: SubFeatureFragment,
) : Function1<UserInfo?, Unit> {
    override fun invoke(info: UserInfo?) {
        if (info != null) {
            // The avatar loads only while the fragment has a context; the default avatar covers
            // both loading and failure.
            fragment.context?.let {
                Glide
                    .with(it)
                    .load(info.avatar)
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_default_avatar)
                    .into(fragment.viewBinding.ivAvatar)
            }
            val manager = UserManager
            val displayName = if (manager.isLogin()) {
                // A logged-in user with a null or blank nickname gets a placeholder string.
                info.nickName.takeIf { !it.isNullOrBlank() } ?: fragment.getString(R.string.string_no_nickname_str)
            } else {
                // Visitors are shown with at most the first five characters of their name
                info.name.takeIf { !it.isNullOrBlank() }?.let { name ->
                    val shortName = if (name.length > 5) name.substring(0, 5) else name
                    "${fragment.getString(R.string.string_visitor)}_$shortName"
                } ?: fragment.getString(R.string.string_visitor)
            }
            fragment.viewBinding.tvNickname.text = displayName
            if (manager.isVip()) {
                val timestamp = info.vipExpireTimeTimestamp
                // -1 marks a membership without expiry
                val expiredText = when {
                    timestamp == -1L -> fragment.getString(R.string.string_vip_forever)
                    timestamp > 0L -> {
                        fragment.getString(R.string.string_vip_expired, TimeFormatUtil.format(timestamp, "yyyy-MM-dd"))
                    }
                    else -> null
                }
                
                if (expiredText != null) {
                    fragment.viewBinding.tvVipStatus.text = expiredText
                }
                fragment.viewBinding.vipBadge.visibility = View.VISIBLE
            } else {
                fragment.viewBinding.vipBadge.visibility = View.GONE
                fragment.viewBinding.tvVipStatus.text = fragment.getString(R.string.string_not_yet_vip)
            }
            // The manage entry is shown only to VIPs whose membership is not permanent.
            fragment.viewBinding.tvVipManager.visibility = if (manager.isVip() && !manager.isForeverVip()) View.VISIBLE else View.GONE
            // The listener is attached on every call, even while the entry is hidden.
            fragment.viewBinding.tvVipManager.setOnClickListener(
                SubFeatureClickListener(
                    fragment,
                    0,
                ),
            )
        } else {
            // The avatar and VIP badge are left untouched here.
            fragment.viewBinding.tvNickname.text = fragment.getString(R.string.string_visitor)
            fragment.viewBinding.tvVipStatus.text = fragment.getString(R.string.string_not_yet_vip)
            fragment.viewBinding.tvVipManager.visibility = View.GONE
        }
    }
}
