/*
 * Byte-level helpers over a buffer whose segments form a circular linked list, where each segment
 * holds `data`, a readable range `pos` until `limit`, and a `next` link. `rangeEquals` compares
 * bytes across segment boundaries. `readUtf8Line` consumes one line up to a known newline index.
 * `select` walks a trie, encoded as a flat array in `options.trie`, to find which option the
 * buffer starts with. Every reader switches to `next` when `pos` reaches `limit`, and treats
 * coming back to `head` as the end of the data.
 */
package unnamed

/**
 * Index n holds the lowercase ASCII hex digit for the nibble value n, 0 to 15.
 */
val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Returns true when the segment bytes from `pos` on match `bytes[1 until bytesLimit]`, following
 * `next` as each segment runs out; `next!!` throws if the chain ends before enough bytes are read.
 */
fun rangeEquals(segment: Segment, pos: Int, bytes: ByteArray, bytesLimit: Int): Boolean {
    var currentSegment = segment
    var position = pos
    var limit = currentSegment.limit
    var data = currentSegment.data
    // Comparison starts at index 1, so `bytes[0]` is never checked here.
    var index = 1
    while (index < bytesLimit) {
        // continue in the next segment once this one is exhausted
        if (position == limit) {
            currentSegment = currentSegment.next!!
            data = currentSegment.data
            position = currentSegment.pos
            limit = currentSegment.limit
        }
        if (data[position] != bytes[index]) return false
        position++
        index++
    }
    return true
}

/**
 * `newline` is the index of the '\n' byte; the line is read without it, and the terminator bytes
 * are skipped afterwards; e.g. "ab\r\n" has newline 3, byte 2 is 13, so "ab" is read and 2 bytes
 * skipped.
 */
fun readUtf8Line(buffer: Buffer2, newline: Long): String {
    val line: String
    // a '\r' before the '\n' is dropped together with it
    if (newline > 0) {
        val lineEnd = newline - 1L
        if (buffer.getByte(lineEnd).toInt() == 13) {
            line = buffer.readString(lineEnd, Charsets.UTF_8)
            buffer.skip(2L)
            return line
        }
    }
    line = buffer.readString(newline, Charsets.UTF_8)
    buffer.skip(1L)
    return line
}

/**
 * Returns the index of the matched option, -1 when none matches, or -2 when `selectTruncated` is
 * set and the buffer ended before the trie could decide.
 */
fun select(buffer: Buffer2, options: ByteStringOptions, selectTruncated: Boolean): Int {
    var prefixResult: Int
    var triePos = 0
    prefixResult = -1
    // An empty buffer cannot match, so it is reported as truncated or as no match.
    val head = buffer.head ?: return if (selectTruncated) -2 else -1
    var segment: Segment? = head
    var pos = head.pos
    var limit = head.limit
    var data = head.data
    val trie = options.trie
    walkTrie@ while (true) {
        // Each trie node begins with two entries: a signed length (negative means scan, positive
        // means select), then the option index this prefix completes, or -1.
        val prefixIndex = triePos + 1
        val scanOrSelect = trie[triePos]
            .toInt()
        triePos = prefixIndex + 1
        val possiblePrefixResult = trie[prefixIndex]
            .toInt()
        // The longest option matched so far is kept as the fallback when a later byte fails.
        if (possiblePrefixResult != -1) {
            prefixResult = possiblePrefixResult
        }
        // The buffer was fully consumed at the previous step, so only the prefix result read above
        // can apply.
        if (segment == null) break

        // retrieve next result, keep segment, offset, limit pre-loaded
        if (scanOrSelect < 0) {
            // scan: a run of bytes that must all match
            var trieResult = 0
            var nextPos = 0
            // Example: length -3 at triePos 0 makes triePos 2 and scanEnd 5, so bytes are compared
            // against entries 2 to 4 and entry 5 holds the result.
            val scanEnd = triePos + scanOrSelect * -1
            while (true) {
                nextPos = pos + 1
                // The mask yields 0 to 255 so bytes compare equal to the unsigned trie entries.
                val bufferByte = data[pos].toInt() and 255
                val expectedIndex = triePos
                triePos = expectedIndex + 1
                val expectedByte = trie[expectedIndex]
                    .toInt()
                // no match
                if (bufferByte != expectedByte) {
                    return prefixResult
                }
                val scanComplete = triePos == scanEnd
                // switching data when we've reached end of segment
                if (nextPos == limit) {
                    val nextSegment = segment!!.next!!
                    segment = nextSegment
                    nextPos = nextSegment.pos
                    limit = nextSegment.limit
                    data = nextSegment.data
                    // Wrapping back to `head` means all bytes were read.
                    if (nextSegment === head) {
                        if (!scanComplete) {
                            // We were treating this as if there is more data but we're out of bytes!
                            break@walkTrie
                        }
                        segment = null
                    }
                }
                if (scanComplete) {
                    trieResult = trie[triePos]
                        .toInt()
                    break
                }
                pos = nextPos
            }
            // A negative result is not an option but the trie position of the next node, negated.
            if (trieResult >= 0) {
                return trieResult
            }
            triePos = -trieResult
            pos = nextPos
        } else {
            // select: the current byte picks one of several branches
            var nextPos = pos + 1
            val bufferByte = data[pos].toInt() and 255
            // Example: length 2 at triePos 0 gives candidate bytes at entries 2 and 3, and a match
            // on entry 3 reads its result at entry 5.
            val selectLimit = triePos + scanOrSelect
            while (true) {
                if (triePos == selectLimit) {
                    return prefixResult
                }
                if (bufferByte == trie[triePos].toInt()) {
                    val trieResult = trie[triePos + scanOrSelect].toInt()
                    // switching data when we've reached end of segment
                    if (nextPos == limit) {
                        val nextSegment = segment!!.next!!
                        segment = nextSegment
                        nextPos = nextSegment.pos
                        limit = nextSegment.limit
                        data = nextSegment.data
                        if (nextSegment === head) {
                            segment = null
                        }
                    }
                    if (trieResult >= 0) {
                        return trieResult
                    }
                    triePos = -trieResult
                    pos = nextPos
                    break
                }
                triePos = triePos + 1
            }
        }
    }
    // Reached only when the bytes ran out in the middle of a scan.
    return if (selectTruncated) -2 else prefixResult
}
