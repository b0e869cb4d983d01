/*
 * Reads the pairs of an APK signing block, each an 8-byte little-endian length, a 4-byte id and a
 * value, to pull out one digest.
 */
package app.install;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SigningInfo {
    private final ByteBuffer pairs;

    SigningInfo(ByteBuffer pairs) {
        this.pairs = pairs;
    }

    // The first digest of the first signer in the v2 scheme block; null when there is none.
    public byte[] getBytes() {
        ByteBuffer b = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        while (b.remaining() >= 12) {
            long length = b.getLong();
            int id = b.getInt();
            // The length counts the id, hence minus 4; slice also moves b past the value, so the
            // loop steps from pair to pair.
            ByteBuffer value = slice(b, (int) length - 4);
            if (id == 0x7109871a) {
                // Five length-prefixed layers lead from the scheme block through the signer list,
                // first signer, signed data and digest list to the first digest entry.
                ByteBuffer digest = prefixed(prefixed(prefixed(prefixed(prefixed(value)))));
                // Skips the signature algorithm id that precedes the digest bytes.
                digest.getInt();
                ByteBuffer bytes = prefixed(digest);
                byte[] out = new byte[bytes.remaining()];
                bytes.get(out);
                return out;
            }
        }
        return null;
    }

    private static ByteBuffer prefixed(ByteBuffer b) {
        // Reads a 4-byte length, then slices that many bytes.
        return slice(b, b.getInt());
    }

    private static ByteBuffer slice(ByteBuffer b, int n) {
        // The slice starts at b's position and limit cuts it to n bytes, while b advances past
        // them.
        ByteBuffer s = b.slice().order(ByteOrder.LITTLE_ENDIAN);
        s.limit(n);
        b.position(b.position() + n);
        return s;
    }
}
