/*
 * Glide fetcher for OBS images: it gets a presigned url for the origin from PresignStore, wraps it
 * in ObsPresignedUrl, and passes the load to the fetcher built by the http loader. That fetcher
 * then becomes the delegate that receives cleanup and cancel. Presign or loader failures go to the
 * callback as IOException.
 */
package unnamed

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import java.io.IOException
import java.io.InputStream

/**
 * OBS url fetcher:
 * - origin -> presigned url: [PresignStore.presignSignedUrlByOrigin]
 * - presigned url -> http fetch: [httpLoader] over [ObsPresignedUrl]
 */
class ObsImageFetcher(
    private val origin: String,
    private val width: Int,
    private val height: Int,
    private val options: Options,
    private val httpLoader: ModelLoader<ObsPresignedUrl, InputStream>
) : DataFetcher<InputStream> {

    private var delegate: DataFetcher<InputStream>? = null

    /**
     * cancel writes this flag and loadData reads it, and the two can run on different threads.
     */
    @Volatile
    private var cancelled = false

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        if (cancelled) return
        val resolved = PresignStore.presignSignedUrlByOrigin(origin)

        if (cancelled) return
        if (resolved.isNullOrBlank()) {
            callback.onLoadFailed(IOException("OBS presign failed: $origin"))
            return
        }

        val httpFetcher = httpLoader.buildLoadData(ObsPresignedUrl(resolved, origin), width, height, options)
        if (httpFetcher == null) {
            callback.onLoadFailed(IOException("No http loader for OBS url"))
            return
        }

        delegate = httpFetcher.fetcher
        // cancel may arrive after the earlier checks but before delegate is set, when it found no
        // delegate to stop, so the new one is cancelled here.
        if (cancelled) {
            delegate?.cancel()
            return
        }
        delegate?.loadData(priority, callback)
    }

    override fun cleanup() {
        delegate?.cleanup()
    }

    override fun cancel() {
        cancelled = true
        delegate?.cancel()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE
}
