package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * Every field is mutable and non-null; PhoneLoginConfig fills them from the theme, and a field it
 * leaves is empty (or a transparent drawable). Colors and file paths are kept as raw strings.
 */
data class   OneKeyUiBean (
    var phoneNumberColor: String = "",
    var phoneAuthColor: String = "",
    var selectedIconPath: String = "",
    var unselectedIconPath: String = "",
    var userProtocolName: String = "",
    var privacyProtocolName: String = "",
    var protocolContentColor: String = "",
    var protocolColor: String = "",
    var loginBtnColorBackgroundFilePath: String = "",
    var loginBtnText: String = "",
    var loginBtnTextColor: String = "",
    var smsLoginContentText: String = "",
    var smsLoginContentColor: String = "",
    var smsIcon: Drawable = ColorDrawable(Color.TRANSPARENT),
    var secondDialogTitleText: String = "",
    var secondDialogTitleColor: String = "",
    var secondDialogContentColor: String = "",
    var secondDialogBtnDoneText: String = "",
    var secondDialogBtnDoneTextColor: String = "",
    var secondDialogBtnDoneBackgroundFilePath: String = "",
    var secondDialogBtnCancelBackground: Drawable = ColorDrawable(Color.TRANSPARENT),
    var secondDialogBtnCancelText: String = "",
    var secondDialogBtnCancelTextColor: String = ""
)
