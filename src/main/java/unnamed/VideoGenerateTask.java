/*
 * Prices a video-generation request and passes it to a points check. invoke takes the capability
 * models from the cached model manager, or an empty list when none is loaded. It builds the model
 * list for the content and fills a VideoConfigs with duration, resolution and audio flag. It then
 * sums the points and hands a GenVideoChatAction with that cost to PointGuard for the fragment.
 */
package unnamed;

import com.solrodor.kmzs.bean.GenVideoChatContent;
import com.solrodor.kmzs.bean.VideoModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class VideoGenerateTask implements Function0 {
   public final GenVideoChatContent content;
   public final GenVideoFragment2 fragment;

   public VideoGenerateTask(GenVideoChatContent content, GenVideoFragment2 fragment) {
      this.content = content;
      this.fragment = fragment;
   }

   public final Object invoke() {
      LinkedHashMap cache = VideoSessionManager.cache;
      VideoModelManager manager = VideoConfigViewModel.modelCache;
      List models;
      if (manager != null) {
         models = manager.capabilityModels;
      } else {
         models = null;
      }

      List availableModels = models;
      if (models == null) {
         availableModels = CollectionsKt.emptyList();
      }

      ArrayList modelList = ChatModelUtils.buildModelList(this.content, availableModels);
      VideoModel.VideoConfigs configs = new VideoModel.VideoConfigs();
      configs.duration = this.content.getDuration();
      String resolution = this.content.getResolution();
      // A missing resolution becomes an empty string, so the configs never hold null there.
      if (resolution == null) {
         resolution = "";
      }

      configs.resolution = resolution;
      configs.audio = this.content.isAudio();
      // The cost depends on both the configs and the chosen models, so configs must be fully
      // filled before this call.
      long points = ChatModelUtils.sumPoints(configs, modelList);
      PointGuard.checkPointsAndProceedFromFragment(this.fragment.getFragment(), points, "AIvideos", new GenVideoChatAction(this.fragment, points, modelList, this.content));
      return Unit.INSTANCE;
   }
}
