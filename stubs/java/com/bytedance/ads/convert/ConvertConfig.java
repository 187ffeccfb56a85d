// Stand-in for the ByteDance BDConvert SDK (com.bytedance.ads.convert): the settings BDConvert.init takes.
package com.bytedance.ads.convert;

import java.util.function.Supplier;

public class ConvertConfig {
    public boolean enabled;
    /** The AppLog instance the conversions are tied to. */
    public Object appLog;
    public boolean trackActivation;
    public boolean trackLaunch;
    public boolean debugMode;
    public Supplier<String> deviceIdProvider;
    public Supplier<String> installIdProvider;
    /** Whether BDConvert writes its debug lines to the log; init sets it from debugMode. */
    public boolean b;
}
