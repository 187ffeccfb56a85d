package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/*
 * Names the channel sheet's click handler (ClawChannelSettingsClickHandler) uses for views and values that
 * stand under other names.
 */

/** The "save QR code" button. */
val ClawSettingsBinding.btnSaveQr: AppCompatTextView
    get() = tvSaveQr

/** The channel's brand logo, left out of the saved QR image. */
val ClawSettingsBinding.ivLogo: AppCompatImageView
    get() = ivScanLogo

/** The channel's server name ("weixin", "feishu"). */
val Platform.code: String?
    get() = key
