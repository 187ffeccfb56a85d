/*
 * Builds a login identity, made of a display name and a method, from an AppUserInfo by reading
 * fields through reflection under several candidate names. toLoginAccount uses
 * getFieldValueByNames for the provider and the phone, and falls back to the nickname as a phone.
 * It then picks the method from provider keywords and masks an 11-digit phone for display.
 */
package unnamed

import com.callaren.phonelogin.data.AppUserInfo
import java.util.Locale

object UserAccountUtils {
    /**
     * 从对象中用反射按候选字段名读取值，返回第一个非空白的值。
     */
    fun getFieldValueByNames(o: Any?, vararg ss: String): String {
        var found: String? = null
        for (key in ss) {
            found =
                    try {
                        // Only fields declared on the object's own class are searched, not
                        // inherited ones, and names are compared ignoring case.
                        val target1 = o?.javaClass?.declaredFields
                        val field =
                            target1?.firstOrNull {
                                it.name.equals(key, ignoreCase = true)
                            }
                        if (field != null) {
                            field.isAccessible = true
                            val value = field.get(o)
                            // A null field value becomes an empty string, which counts as blank,
                            // so the next candidate name is tried.
                            value?.toString() ?: ""
                        } else {
                            null
                        }
                    } catch (_: Throwable) {
                        null
                    }
            if (!found.isNullOrBlank()) {
                return found.trim()
            }
        }
        // The result is empty when o is null or when no candidate name gives any text.
        return ""
    }

    fun toLoginAccount(info: AppUserInfo?): LoginIdentity {
        if (info == null) {
            return LoginIdentity("", LoginMethod.THIRD_PARTY)
        }

        val providerUpper =
                getFieldValueByNames(
                                info,
                                "provider",
                                "loginProvider",
                                "loginType",
                                "authProvider"
                        )
                        .uppercase(Locale.ROOT)
        var phone = getFieldValueByNames(info, "phoneNumber", "phone", "mobile", "mobilePhone")
        if (phone.isBlank()) {
            // 没有手机号字段时，昵称含至少 11 位数字或已脱敏才当作手机号。
            val rawName = info.nickname ?: ""
            val digits = rawName.filter { it.isDigit() }
            phone = if (digits.length >= 11 || rawName.contains("****")) rawName else ""
        }

        val method =
                when {
                    // Order matters: a provider that contains both GOOGLE and PHONE counts as
                    // GOOGLE, and a non-blank phone gives MOBILE only when no provider keyword
                    // matched first.
                    providerUpper.contains("GOOGLE") -> LoginMethod.GOOGLE
                    providerUpper.contains("APPLE") -> LoginMethod.APPLE
                    providerUpper.contains("MOBILE") ||
                            providerUpper.contains("PHONE") ||
                            phone.isNotBlank() -> LoginMethod.MOBILE
                    else -> LoginMethod.THIRD_PARTY
                }

        val displayName =
                when (method) {
                    LoginMethod.MOBILE -> {
                        val source = phone.ifBlank { info.nickname ?: "" }
                        when {
                            source.contains("****") -> source
                            else -> {
                                // Example: 13812345678 gives 138****5678. Digits are counted from
                                // the end, so +8613812345678 also yields those last 11 digits.
                                val digits = source.filter { it.isDigit() }.takeLast(11)
                                if (digits.length == 11) {
                                    "${digits.take(3)}****${digits.takeLast(4)}"
                                } else {
                                    // With fewer than 11 digits the source is shown trimmed and
                                    // unmasked.
                                    source.trim()
                                }
                            }
                        }
                    }
                    else -> (info.nickname ?: "").trim()
                }
        return LoginIdentity(displayName, method)
    }
}
