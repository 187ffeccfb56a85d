/*
 * Builds a type-1 packet whose payload is twelve byte blocks joined in a fixed order. The blocks
 * hold the version byte, the rank's low bytes, the timestamp, random bytes, bytes taken from type,
 * and randomValue. Their sizes add up to 24 bytes plus the length of type.encoded.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * A packet whose payload is the concatenation of twelve byte blocks.
 */
public final class SessionPacket extends BasePacket {
    public static SessionPacket build(String rank, long timestampMs, Utf8Base type,
                                         short randomValue, ObfuscatedHelper key) throws UnsupportedEncodingException {
        SecureRandom secureRandom = RandomSource.secureRandom;

        byte[][] parts = new byte[12][];

        // Version byte
        parts[0] = new byte[]{1};

        // Rank: lower bytes of chars 0 and 1
        byte[] rankBytes = new byte[2];
        // Rank must have at least two characters, or charAt throws; the mask keeps only each
        // character's low byte.
        rankBytes[0] = (byte) (rank.charAt(0) & 0xFF);
        rankBytes[1] = (byte) (rank.charAt(1) & 0xFF);
        parts[1] = rankBytes;

        // Timestamp as 8 bytes, little-endian
        byte[] tsBytes = new byte[8];
        long ts = timestampMs;
        // Least significant byte first: a timestamp of 0x0102 gives 02 01 followed by six zero
        // bytes.
        for (int i = 0; i < 8; i++) {
            tsBytes[i] = (byte) (ts & 0xFF);
            ts >>= 8;
        }
        parts[2] = tsBytes;

        // 2 random bytes
        byte[] riBytes = new byte[2];
        RandomSource.random().nextBytes(riBytes);
        parts[3] = riBytes;

        // encode runs before typeByte, subtypeByte and encoded are read, so those blocks are taken
        // after it.
        type.encode();
        byte[] typeBytes = new byte[]{type.typeByte};
        parts[4] = typeBytes;

        byte subtypeByte = type.subtypeByte;
        parts[5] = new byte[]{subtypeByte};

        byte[] header1 = type.encoded.clone();
        parts[6] = header1;

        // Value as 2 bytes, little-endian
        byte[] bHeader = new byte[2];
        // Low byte first: 0x1234 yields 0x34 then 0x12.
        bHeader[0] = (byte) (randomValue);
        bHeader[1] = (byte) (randomValue >> 8);
        parts[7] = bHeader;

        // 2 more random bytes
        byte[] moreRandom = new byte[2];
        RandomSource.random().nextBytes(moreRandom);
        parts[8] = moreRandom;

        byte[] empty = new byte[]{};

        parts[9] = new byte[]{(byte) 0};

        parts[10] = empty.clone();

        // 4 trailing random bytes
        byte[] tailBytes = new byte[4];
        RandomSource.random().nextBytes(tailBytes);
        parts[11] = tailBytes;

        // Calculate total length
        int totalLength = 0;

        // With a 3-byte encoded block the total is 1+2+8+2+1+1+3+2+2+1+0+4 = 27.
        for (byte[] part : parts) {
            totalLength += part.length;
        }

        // Assemble all parts
        byte[] payload = null;
        int idx = 0;

        for (byte[] part : parts) {
            if (payload == null) {
                // The first block seeds an array already sized to totalLength; each later block is
                // copied in at idx, and the empty block 10 adds nothing.
                payload = Arrays.copyOf(part, totalLength);
                idx = part.length;
            } else {
                System.arraycopy(part, 0, payload, idx, part.length);
                idx += part.length;
            }
        }

        return new SessionPacket(1, payload);
    }

    public SessionPacket(int packetType, Object payload) {
        super(packetType, payload);
    }
}
