package unnamed;

import com.callaren.phonelogin.data.AppUserInfo;

import java.math.BigDecimal;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.text.StringsKt;

/**
 * 用户信息工具类
 */
public final class UserPrefs extends PreferenceStore {


    @Override
    public final String getPreferencesName() {
        return "sp_user_info";
    }

    /**
     * Returns "0" when the value is missing, cannot be parsed or is negative. Otherwise it returns
     * the stored text unchanged, so "12.50" stays "12.50".
     */
    public final String getIntegral() {
        String integral = getString("integral_info", "0");
        BigDecimal bigDecimalOrNull;
        if (integral == null) {
            integral = "0";
        }
        bigDecimalOrNull = StringsKt.toBigDecimalOrNull(integral);
        if (bigDecimalOrNull == null) {
            return "0";
        }
        // 负数积分按 0 处理
        return bigDecimalOrNull.compareTo(BigDecimal.ZERO) >= 0 ? integral : "0";
    }

    /**
     * Returns null when nothing is stored or the value is blank. setUserInfo(null) stores "", so a
     * cleared value reads back as null.
     */
    public final AppUserInfo getUserInfo() {
        String json = getString("user_info", null);
        if (json != null && !StringsKt.isBlank(json)) {

            return (AppUserInfo) PayHelper.fromJsonClass(AppUserInfo.class, json);
        }
        return null;
    }

    public final void setUserInfo(AppUserInfo appUserInfo) {
        if (appUserInfo != null) {
            putString("user_info", PayHelper.toJson(appUserInfo));
        } else {
            putString("user_info", "");
        }
    }

    /**
     * One shared instance, created on first access under a lock.
     */
    public static final Lazy lazyPrefs = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> new UserPrefs(1));

    /** The shared instance (the same one ClawPptHelper.userPrefs() hands out). */
    public static UserPrefs getInstance() {
        return (UserPrefs) lazyPrefs.getValue();
    }

    public UserPrefs(int mode) {
        super(mode);
    }
}
