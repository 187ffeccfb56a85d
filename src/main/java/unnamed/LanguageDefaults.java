/*
 * The static initializer builds an auto-detect LangBean with language "check" and a localized
 * name. It also builds a mutable map of default parameters, "dst" and "target". Both values are
 * read once, when the class initializes.
 */
package unnamed;

import com.solrodor.kmzs.R;
import com.solrodor.kmzs.bean.LangBean;

import java.util.Map;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class LanguageDefaults {

    public static final LangBean autoCheckLang;
    public static final Map defaultParams;

    static {
        LangBean langBean = new LangBean();
        langBean.language = "check";
        langBean.name = ChatUtils.getString3(R.string.str_auto_check_info);
        autoCheckLang = langBean;
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair("dst", autoCheckLang);
        Lazy lazy = LanguageInfoStore.instance;
        // The target language is read a single time here, so later changes to it do not reach
        // defaultParams.
        pairs[1] = new Pair("target", NetworkMonitor2.getInstance().getTargetLang());
        defaultParams = MapsKt.mutableMapOf(pairs);
    }
}
