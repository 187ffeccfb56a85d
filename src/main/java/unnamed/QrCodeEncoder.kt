/*
 * Serves as one mutable holder whose flag and three untyped slots are read differently depending
 * on which constructor built it and which methods are called. In the connectivity singleton,
 * primary is a ConnectivityManager, secondary a cached Network and tertiary the pending network
 * callback. As a cache editor, tertiary is the DiskLruCache and primary the entry. For QR
 * encoding, primary is the text and secondary an EncoderSet, and encode drives addEdges and
 * addEdge. For QR parsing, primary is a BitMatrix, secondary caches the version, tertiary caches
 * the format information, and unmask needs readFormatInformation to have run. As a serial
 * executor, primary is the lock and secondary the queue, and execute and drain pass the single
 * running flag between them.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.tracing.Trace
import com.bumptech.glide.Glide
import java.io.File
import java.io.IOException
import java.util.Queue
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/**
 * Shared holder whose flag and three slots serve several roles: carrier timeouts,
 * a cache edit, a cellular network request, QR encoding and decoding, Glide
 * registry setup and serial task execution.
 */
class QrCodeEncoder : Supplier, TaskExecutor {

    /**
     * Holds the connectivity singleton and the static helpers shared by the QR encoding methods.
     */
    companion object {
        @JvmField
        @Volatile
        var instance: QrCodeEncoder? = null

        @JvmStatic
        fun getInstance(context: Context) : QrCodeEncoder {
            // 双重校验锁（DCL, Double-Check Locking）确保单例安全性
            if (instance == null) {
                synchronized(QrCodeEncoder::class.java) {
                    if (instance == null) {
                        val newInstance = QrCodeEncoder(0)
                        // 安全获取系统服务
                        try {
                            // If the service lookup throws, primary stays null and invokeListener
                            // always reports a null network.
                            newInstance.primary = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The field is written only after primary is set, and because it is
                        // volatile, a thread reading it outside the lock sees the finished
                        // instance.
                        instance = newInstance
                    }
                }
            }
            return instance!!
        }

        /** Stores [edge] at its end vertex unless a cheaper edge of the same mode is already there. */
        @JvmStatic
        fun addEdge(edges: Array<Array<Array<EncoderEdge?>>>, position: Int, edge: EncoderEdge) {
            // The target vertex is the end of the edge: an edge at position 3 covering 2
            // characters is stored at index 5, under its charset index.
            val vertex = edges[position + edge.characterLength][edge.charsetEncoderIndex]
            val mode = edge.mode
            var modeIndex = 0
            if (mode != null) {
                // Mode ordinals map to the last array axis: 1 goes to slot 2, 2 to slot 1, 4 to
                // slot 3, and 6 or a null mode to slot 0; any other mode throws.
                when (mode.ordinal) {
                    1 -> modeIndex = 2
                    2 -> modeIndex = 1
                    4 -> modeIndex = 3
                    6 -> {}
                    else -> throw IllegalStateException("Illegal mode $mode")
                }
            }
            val existing = vertex[modeIndex]
            if (existing != null) {
                val size = edge.cachedTotalSize
                // Using <= means that on equal total size the edge stored first is kept.
                if (existing.cachedTotalSize <= size) {
                    return
                }
            }
            vertex[modeIndex] = edge
        }

        @JvmStatic
        fun isEncodable(mode: QrMode, c: Char): Boolean {
            var result = false
            when (mode.ordinal) {
                // Uses the same ordinals as addEdge; ordinal 1 accepts only ASCII digits.
                1 -> return if (c >= '0' && c <= '9') true else result
                2 -> {
                    // Only characters below '`' (code 96) can index the table, and an entry of -1
                    // marks a character outside the alphanumeric set.
                    if (c < '`') {
                        if (QrEncoderUtil.alphanumericTable[c.code] != -1) {
                            result = true
                        }
                    }
                    return result
                }
                // Ordinal 4 accepts any character, and ordinal 6 defers to the double-byte check
                // on the one-character string.
                4 -> return true
                6 -> return QrEncoderUtil.isOnlyDoubleByteKanji(c.toString())
                else -> return false
            }
        }

        @JvmStatic
        fun getVersionForSize(size: Int): QrVersion {
            // Only three versions are returned: index 0 gives version 9, index 1 gives 26, and any
            // other index gives 40.
            val index = UserSessionManagerHelper.ordinalOf(size)
            if (index != 0) {
                if (index != 1) {
                    return QrVersion.getVersionForNumber(40)
                }
                return QrVersion.getVersionForNumber(26)
            }
            return QrVersion.getVersionForNumber(9)
        }
    }

    /**
     * Depending on the role, true means the cached network must not be reused, bits are read
     * transposed, registry setup is in progress, or a serial task is running.
     */
    @JvmField
    var isBottomPinned = false
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    constructor() {
        // 55L * 60 * 1000 is 3,300,000 ms (55 minutes) for the first two configs, and the third is
        // 40,000 ms.
        val builder1 = TimeoutConfig(55L * 60 * 1000)
        val builder2 = TimeoutConfig(55L * 60 * 1000)
        val builder3 = TimeoutConfig(40L * 1000)
        this.isBottomPinned = false
        this.primary = builder1
        this.secondary = builder2
        this.tertiary = builder3
    }

    constructor(cache: DiskLruCache, entry: CacheEntry) {
        this.tertiary = cache
        this.primary = entry
        // Readable entries get no flag array; a new entry gets one write flag per value, and
        // getFile sets them.
        this.secondary = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    /** Empty instance, filled in by [getInstance]. */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Int)

    /** Hands [listener] a usable cellular network, requesting one if needed, or null. */
    fun invokeListener(listener: NetworkListener) {
        val manager = primary as ConnectivityManager?
        if (manager != null) {
            val network = secondary as Network?
            if (network != null && !isBottomPinned) {
                val info = manager.getNetworkInfo(network)
                if (info != null && info.isAvailable) {
                    listener.onNetworkResult(secondary as Network)
                    return
                }
            }
            val callback = tertiary as ConnectivityManager.NetworkCallback?
            if (callback != null) {
                try {
                    // Any earlier callback is unregistered before a new request; if unregistering
                    // throws, the slot is cleared instead.
                    manager.unregisterNetworkCallback(callback)
                } catch (ignored: Exception) {
                    tertiary = null
                }
            }
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()
            val req = NetworkRequestCallback(this, listener)
            // The callback is stored before requesting, so a later call can unregister it.
            tertiary = req
            try {
                // On success this call returns without calling the listener itself.
                manager.requestNetwork(request, req)
                return
            } catch (ignored: Exception) {
            }
        }
        // Reached when there is no manager or requestNetwork throws.
        listener.onNetworkResult(null)
    }

    @Throws(IOException::class)
    fun commit() {
        // Passes this editor to the cache with success true; it throws IOException on failure.
        DiskLruCache.completeEdit(tertiary as DiskLruCache, this, true)
    }

    /** Adds every edge that can start at [from] in each mode and charset. */
    fun addEdges(version: QrVersion, edges: Array<Array<Array<EncoderEdge?>>>, from: Int, previous: EncoderEdge?) {
        val encoderSet = secondary as EncoderSet
        var end = encoderSet.encoders.size
        var start = encoderSet.priorityEncoderIndex
        val text = primary as String
        // With a priority encoder that can encode the character, only that encoder is tried, so
        // end becomes start + 1; otherwise every encoder from index 0 is tried.
        if (start >= 0) {
            val ch = text[from]
            if (encoderSet.encoders[start].canEncode("" + ch)) {
                end = start + 1
            } else {
                start = 0
            }
        } else {
            start = 0
        }
        while (start < end) {
            val set = secondary as EncoderSet
            val ch = text[from]
            if (set.encoders[start].canEncode("" + ch)) {
                val byteMode = QrMode.BYTE
                // Each usable charset gets a byte-mode edge that covers exactly one character.
                addEdge(edges, from, EncoderEdge(this, byteMode, from, start, 1, previous, version))
            }
            start++
        }
        val kanji = QrMode.KANJI
        if (isEncodable(kanji, text[from])) {
            addEdge(edges, from, EncoderEdge(this, kanji, from, 0, 1, previous, version))
        }
        val length = text.length
        val alphanumeric = QrMode.ALPHANUMERIC
        if (isEncodable(alphanumeric, text[from])) {
            val next = from + 1
            // Alphanumeric edges take two characters when the next one also qualifies: "AB" gives
            // one edge of length 2.
            val count = if (next < length && isEncodable(alphanumeric, text[next])) 2 else 1
            addEdge(edges, from, EncoderEdge(this, alphanumeric, from, 0, count, previous, version))
        }
        val numeric = QrMode.NUMERIC
        if (isEncodable(numeric, text[from])) {
            val next = from + 1
            val count: Int
            // Numeric edges group up to three digits: from position 0 of "123a" the edge covers 3
            // characters, and from "12a" it covers 2.
            if (next < length && isEncodable(numeric, text[next])) {
                val afterNext = from + 2
                count = if (afterNext < length && isEncodable(numeric, text[afterNext])) 3 else 2
            } else {
                count = 1
            }
            addEdge(edges, from, EncoderEdge(this, numeric, from, 0, count, previous, version))
        }
    }

    /** Shifts the bit at (i, j), read transposed when the flag is set, into [versionBits]. */
    fun copyBit(i: Int, j: Int, versionBits: Int): Int {
        val mirrored = isBottomPinned
        val matrix = primary as BitMatrix
        // Shifts the bits left and appends the read bit: 0b101 followed by a set module becomes
        // 0b1011.
        return if (if (mirrored) matrix.get(j, i) else matrix.get(i, j)) versionBits shl 1 or 1 else versionBits shl 1
    }

    override fun get(): Any? {
        // The flag guards against reentry, so a nested call during initRegistry throws instead of
        // starting setup again.
        if (isBottomPinned) throw IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!")
        Trace.beginSection("Glide registry")
        isBottomPinned = true
        try {
            return ContextSetupUtil.initRegistry(
                primary as Glide,
                secondary as List<*>,
                tertiary as AppModule,
            )
        } finally {
            // The flag is reset and the trace section closed even when initRegistry throws.
            isBottomPinned = false
            Trace.endSection()
        }
    }

    /** Finds the cheapest way to encode the text for [version]. */
    @Throws(EncodingException::class)
    fun encode(version: QrVersion): ResultList {
        val text = primary as String
        val length = text.length
        // The graph is indexed as [position 0..length][charset][mode slot], and each cell holds
        // the cheapest edge that ends there.
        @Suppress("UNCHECKED_CAST")
        val edges = java.lang.reflect.Array.newInstance(
            EncoderEdge::class.java,
            length + 1,
            (secondary as EncoderSet).encoders.size,
            4
        ) as Array<Array<Array<EncoderEdge?>>>
        // Positions are processed in order, and every edge covers at least one character, so no
        // vertex changes after the loop has reached it.
        addEdges(version, edges, 0, null)
        for (i in 1..length) {
            for (j in 0 until (secondary as EncoderSet).encoders.size) {
                for (k in 0 until 4) {
                    val edge = edges[i][j][k]
                    // Edges that already end at the last position are not extended.
                    if (edge != null && i < length) {
                        addEdges(version, edges, i, edge)
                    }
                }
            }
        }
        // Among the edges that end at the last position, the smallest total size wins; on a tie,
        // the lowest charset and slot are kept.
        var minimalJ = -1
        var minimalSize = Int.MAX_VALUE
        var minimalK = -1
        for (j in 0 until (secondary as EncoderSet).encoders.size) {
            for (k in 0 until 4) {
                val edge = edges[length][j][k]
                if (edge != null) {
                    val size = edge.cachedTotalSize
                    if (size < minimalSize) {
                        minimalJ = j
                        minimalK = k
                        minimalSize = size
                    }
                }
            }
        }
        // An empty final vertex means no mode could encode some character.
        if (minimalJ < 0) {
            throw EncodingException(
                UserSessionManagerHelper.concat(StringBuilder("Internal error: failed to encode \""), text, "\"")
            )
        }
        return ResultList(this, version, edges[length][minimalJ][minimalK])
    }

    /**
     * Returns a writable [File] for this entry.
     */
    fun getFile(): File {
        // Locked on the cache, so the editor check and the flag write cannot interleave with other
        // cache operations.
        return synchronized(tertiary as DiskLruCache) {
            val currentEntry = primary as CacheEntry
            // Only the entry's current editor may write; any other caller throws.
            if (currentEntry.currentEditor !== this) throw IllegalStateException()
            // For a new entry, value 0 is marked as written.
            if (!currentEntry.readable) (secondary as BooleanArray)[0] = true
            val dirtyFile = currentEntry.dirtyFiles[0]
            (tertiary as DiskLruCache).directory.mkdirs()
            dirtyFile
        }
    }

    fun computeLayout() {
        // Swaps every pair across the diagonal, transposing the matrix in place; j starts at i +
        // 1, so each pair is handled once and the diagonal is left alone.
        for (i in 0 until (primary as BitMatrix).width) {
            for (j in i + 1 until (primary as BitMatrix).height) {
                if ((primary as BitMatrix).get(i, j) != (primary as BitMatrix).get(j, i)) {
                    // The mirrored bits differ, so flipping both swaps them.
                    (primary as BitMatrix).flip(j, i)
                    (primary as BitMatrix).flip(i, j)
                }
            }
        }
    }

    /** Reads both copies of the format bits, trying them unmasked if they don't decode. */
    @Throws(FormatErrorException::class)
    fun readFormatInformation(): FormatInfo {
        // The result, or a null from a failed decode, is cached in tertiary, and a null cache
        // means the bits are read again.
        val cached = tertiary as FormatInfo?
        if (cached != null) {
            return cached
        }
        var bottomBits = 0
        var topBits = 0
        // The first copy is 15 bits: (0..5, 8), then (7, 8), (8, 8), (8, 7), then (8, 5..0).
        // Position 6 is not read on either line.
        for (i in 0 until 6) {
            topBits = copyBit(i, 8, topBits)
        }
        var bits = copyBit(8, 7, copyBit(8, 8, copyBit(7, 8, topBits)))
        for (j in 5 downTo 0) {
            bits = copyBit(8, j, bits)
        }
        // The second copy is 15 bits: 7 from (8, dim-1..dim-7), then 8 from (dim-8..dim-1, 8).
        // With dimension 21 these are j 20..14 and i 13..20.
        val dimension = (primary as BitMatrix).height
        val jMin = dimension - 7
        for (j in dimension - 1 downTo jMin) {
            bottomBits = copyBit(8, j, bottomBits)
        }
        for (i in dimension - 8 until dimension) {
            bottomBits = copyBit(i, 8, bottomBits)
        }
        var info = FormatInfo.decode(bits, bottomBits)
        if (info == null) {
            // If decoding fails, both words are XORed with the same constant and decoded once
            // more.
            info = FormatInfo.decode(bits xor 0x5412, bottomBits xor 0x5412)
        }
        tertiary = info
        if (info == null) {
            throw FormatErrorException.getInstance()
        }
        return info
    }

    /** Reads the version from the dimension, or from either version block for larger codes. */
    @Throws(FormatErrorException::class)
    fun readVersion(): QrVersion {
        val cached = secondary as QrVersion?
        if (cached != null) {
            return cached
        }
        val dimension = (primary as BitMatrix).height
        // The dimension gives a provisional version: 21 gives 1 and 45 gives 7. Versions up to 6
        // are returned without reading bits or caching.
        val provisionalVersion = (dimension - 17) / 4
        if (provisionalVersion <= 6) {
            return QrVersion.getVersionForNumber(provisionalVersion)
        }
        // Each version block is 6 by 3 modules, read as indices 5..0 against dim-9..dim-11, which
        // gives 18 bits.
        val ijMin = dimension - 11
        var bottomLeftBits = 0
        var topRightBits = 0
        for (j in 5 downTo 0) {
            for (i in dimension - 9 downTo ijMin) {
                topRightBits = copyBit(i, j, topRightBits)
            }
        }
        val version = QrVersion.decodeVersionInformation(topRightBits)
        // A decoded version is accepted only if version * 4 + 17 equals the dimension, and only
        // then is it cached.
        if (version != null && version.versionNumber * 4 + 17 == dimension) {
            secondary = version
            return version
        }
        // Falls back to the second block, read with i and j swapped.
        for (i in 5 downTo 0) {
            for (j in dimension - 9 downTo ijMin) {
                bottomLeftBits = copyBit(i, j, bottomLeftBits)
            }
        }
        val otherVersion = QrVersion.decodeVersionInformation(bottomLeftBits)
        if (otherVersion == null || otherVersion.versionNumber * 4 + 17 != dimension) {
            throw FormatErrorException.getInstance()
        }
        secondary = otherVersion
        return otherVersion
    }

    /** Reverts the data mask named by the format information. */
    fun unmask() {
        // Does nothing until readFormatInformation has cached format information.
        if (tertiary as FormatInfo? == null) {
            return
        }
        // The mask is picked by the dataMask index from the eight values returned by valuesOf(8).
        val mask = UserSessionManagerHelper.valuesOf(8)[(tertiary as FormatInfo).dataMask]
        val matrix = primary as BitMatrix
        val dimension = matrix.height
        for (i in 0 until dimension) {
            for (j in 0 until dimension) {
                if (DataMaskUtil.isMasked(mask, i, j)) {
                    // isMasked gets (i, j) while flip gets (j, i), so i is the row index.
                    matrix.flip(j, i)
                }
            }
        }
    }

    fun execute(command: Runnable, executor: Executor) {
        // All state changes happen under the lock on primary; the executor call itself is made
        // outside the lock.
        synchronized(primary!!) {
            // While a task is running, new work is queued with its own executor and runs later
            // through drain.
            if (isBottomPinned) {
                @Suppress("UNCHECKED_CAST")
                (secondary as Queue<SerialTask>).add(SerialTask(executor, command))
                return
            }
            isBottomPinned = true
        }

        val ed = ResultTask(this, command, 18)
        try {
            executor.execute(ed)
        } catch (_: RejectedExecutionException) {
            // If the executor rejects the task, drain moves on to the next queued one, so the
            // queue does not stall.
            drain()
        }
    }

    fun drain() {
        val serialTask: SerialTask = synchronized(primary!!) {
            @Suppress("UNCHECKED_CAST")
            val queue = secondary as Queue<SerialTask>
            // An empty queue clears the running flag under the lock, so the next execute
            // dispatches directly.
            if (queue.isEmpty()) {
                isBottomPinned = false
                return
            }
            queue.remove()
        }
        val executor: Executor = serialTask.executor
        val runnable: Runnable = serialTask.runnable
        val ed = ResultTask(this, runnable, 18)
        try {
            executor.execute(ed)
        } catch (_: RejectedExecutionException) {
            // A rejected task is skipped, and drain recurses to the next entry until one is
            // accepted or the queue is empty.
            drain()
        }
    }
}
