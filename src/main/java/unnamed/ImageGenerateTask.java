/*
 * Prices an image-generation request and hands it to a points check before it runs. invoke reads
 * the cached channel models and uses an empty list when none are loaded. It then resolves the
 * models that the content needs, computes a point cost from the image count and those models, and
 * passes a GenImageChatAction carrying the cost to PointGuard for the host's fragment.
 */
package unnamed;

import com.solrodor.kmzs.bean.GenImageChatContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ImageGenerateTask implements Function0 {
   public final GenImageChatContent content;
   public final DelayedHost host;

   public ImageGenerateTask(GenImageChatContent content, DelayedHost host) {
      this.content = content;
      this.host = host;
   }

   public final Object invoke() {
      LinkedHashMap batchParams = WordGenPicPresenter.batchParamsCache;
      WordGenPicChannelModels cm = ImageConfigHolder.channelModels;
      List models;
      if (cm != null) {
         models = cm.cachedModels;
      } else {
         models = null;
      }

      List availableModels = models;
      if (models == null) {
         availableModels = CollectionsKt.emptyList();
      }

      ArrayList content = ClawPptHelper.resolveModels(this.content, availableModels);
      // The image count is clamped to at least 1, so a request for 0 or a negative count is priced
      // as one image.
      int num = RangesKt.coerceAtLeast(this.content.getGenerateImageNum(), 1);
      long points = ClawPptHelper.calculatePoints(num, content);
      boolean pageShowing;
      if (DelayedHost.isPageShowing) {
         pageShowing = true;
      } else {
         pageShowing = false;
      }

      // The action receives the same points, models and count that were used for pricing, so the
      // amount checked matches the amount acted on.
      PointGuard.checkPointsAndProceedFromFragment(this.host.getFragment(), points, "AIimages", new GenImageChatAction(this.host, points, content, this.content, num));
      return Unit.INSTANCE;
   }
}
