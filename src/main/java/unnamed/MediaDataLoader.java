package unnamed;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * 以给定对象准备 {@link MediaExtractor} 或 {@link MediaMetadataRetriever}。
 */
public interface MediaDataLoader {

    /**
     * 以给定对象准备 {@link MediaMetadataRetriever}。
     *
     * @param retriever 媒体元数据检索器
     * @param mediaEntity 媒体数据对象
     */
    void r(
            MediaMetadataRetriever retriever,
            Object mediaEntity);

    /**
     * 以给定对象准备 {@link MediaExtractor}。
     *
     * @param extractor 媒体解析器
     * @param mediaEntity 媒体数据对象
     * @throws IOException 读取失败时抛出
     */
    void h(
            MediaExtractor extractor,
            Object mediaEntity) throws IOException;
}
