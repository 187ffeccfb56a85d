package unnamed;

import android.util.Log;

public final class OaidCallback implements OaidListener {
   public final int kind;

   public OaidCallback(int kind) {
      super();
      this.kind = kind;
   }

   public final void onOaidReceived(String oaid) {
      // Kind 0 hands the id to the pay side. Any other kind stores it in AnalyticsConfig, then starts
      // strategy setup.
      switch(this.kind) {
      case 0:
         com.tools.pay.CacheTask.INSTANCE.setOaid(oaid);
         break;
      default:
         boolean enabled = AnalyticsConfig.isLogEnabled();
         Log.d("XHReportSdk", "获取oaid结束，开始初始化策略。oaid=" + oaid);
         AnalyticsConfig.oaid = oaid;
         AnalyticsConfig.start();
      }

   }
}
