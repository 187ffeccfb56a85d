/*
 * Estimates the point cost of an image-generation request and passes it to a points check. The
 * chat content and the cached channel models go into ClawPptHelper.calculateTotalPoints, and the
 * total is logged. PointGuard then receives the owner's fragment, the total, the "AIimages" tag,
 * and a SendMessageAction that carries the same content, total and forceRefresh flag.
 */
package unnamed;

import com.solrodor.kmzs.bean.GenImageChatContent;
import com.talmevan.kitcommon.log.LogHelper;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ImageEstimateTask implements Function0 {
    public final DelayedHost owner;
    public final boolean forceRefresh;
    public final GenImageChatContent chatContent;

    public ImageEstimateTask(GenImageChatContent chatContent, DelayedHost owner, boolean forceRefresh) {
        this.chatContent = chatContent;
        this.owner = owner;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Object invoke() {
        LinkedHashMap entries = ModelCache.entries;
        List models;
        WordGenPicChannelModels channelModels = ImageConfigHolder.channelModels;
        // When there is no channel config or no cached list yet, the estimate runs against an
        // empty model list instead of null.
        if (channelModels == null || (models = channelModels.cachedModels) == null) {
            models = CollectionsKt.emptyList();
        }
        long totalPoints = ClawPptHelper.calculateTotalPoints(this.chatContent, models);
        boolean enabled = DelayedHost.isEnabled;
        WordGenPicPresenter wordGenPicPresenter = this.owner;
        LogHelper.INSTANCE.d(wordGenPicPresenter.getSimpleClassName(), "estimate:" + totalPoints);
        // The action receives the same total that was logged, so the check and the send work from
        // one estimate.
        PointGuard.checkPointsAndProceedFromFragment(wordGenPicPresenter.getFragment(), totalPoints, "AIimages", new SendMessageAction(this.owner, totalPoints, this.chatContent, this.forceRefresh, 0));
        return Unit.INSTANCE;
    }
}
