/*
 * Debug logging under the Install tag, plus reading an APK's signing block from a zip file channel
 * and reading the installer package name. findSigningInfo finds the end of central directory
 * record, follows its offset to the 24-byte footer just before the central directory and hands the
 * block's pairs to SigningInfo.
 */
package app.install;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public final class Utils {
    public static boolean debug;

    public static void log(String message) {
        Log.d("Install", message);
    }

    public static void logf(String format, Object... args) {
        log(String.format(format, args));
    }

    // The APK signing block ends right before the central directory, whose offset the end of
    // central directory record holds; null when the file has no signing block.
    public static SigningInfo findSigningInfo(FileChannel file) throws IOException {
        long size = file.size();
        // The end record is 22 bytes plus a comment of up to 65535 bytes, so it lies within that
        // many bytes of the end.
        int tailSize = (int) Math.min(size, 22 + 65535);
        ByteBuffer tail = read(file, size - tailSize, tailSize);
        int eocd = tailSize - 22;
        while (tail.getInt(eocd) != 0x06054b50) eocd--;
        // Unsigned 32-bit offset of the central directory.
        long cd = tail.getInt(eocd + 16) & 0xffffffffL;
        // The footer is the 8-byte block size and then the 16-byte magic, ending right where the
        // central directory starts.
        ByteBuffer footer = read(file, cd - 24, 24);
        if (!new String(footer.array(), 8, 16, StandardCharsets.US_ASCII).equals("APK Sig Block 42")) return null;
        long blockSize = footer.getLong(0);
        // The stored size counts everything after the leading size field, so the pairs start
        // blockSize bytes before the directory and stop before the 24-byte footer.
        return new SigningInfo(read(file, cd - blockSize, (int) blockSize - 24));
    }

    private static ByteBuffer read(FileChannel file, long at, int n) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
        while (b.hasRemaining() && file.read(b, at + b.position()) >= 0) ;
        // flip makes the bytes read so far readable from index zero.
        return b.flip();
    }

    public static InstallerInfo readInstaller(Context context) {
        try {
            return new InstallerInfo(context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
