/*
 * Computes the lower-case hex SHA-256 of the file this class was loaded from, once per process.
 * signHmac derives an HMAC-SHA256 tag over that hash and the build number under a caller's key.
 * Any failure yields null, including when the classes load from a directory rather than a file.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class BuildHasher {
    private static volatile String cachedHash;
    private static volatile boolean hashComputed;

    /**
     * The URI form decodes escaped characters in the path; if that conversion fails, the raw URL
     * path is tried. A location that is not a regular file gives null.
     */
    private static File getCodeFile() {
        try {
            URL url = BuildHasher.class.getProtectionDomain().getCodeSource().getLocation();
            if (url == null) return null;

            File file;
            try {
                file = new File(url.toURI());
            } catch (Exception e) {
                file = new File(url.getPath());
            }
            return file.isFile() ? file : null;
        } catch (Throwable t) {
            return null;
        }
    }

    public static byte[] signHmac(byte[] key) {
        final String hash = getFileHash();
        // No hash or no key gives null. The hash goes in as its ASCII hex text, followed by four
        // build-number bytes.
        if (hash == null || key == null) return null;
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            mac.update(hash.getBytes("US-ASCII"));
            // The build number, little-endian, is mixed into the tag.
            final byte[] ver = new byte[]{(byte)51070, (byte)(51070>>8), (byte)(51070>>16), (byte)(51070>>24)};
            mac.update(ver);
            return mac.doFinal();
        } catch (Throwable t) {
            return null;
        }
    }

    private static String computeFileHash() {
        File file = getCodeFile();
        if (file == null) return null;
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            in = new FileInputStream(file);
            // Reads in 64 KiB chunks, feeding only the n bytes each read returned.
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) != -1) digest.update(buf, 0, n);
            return toHex(digest.digest());
        } catch (Throwable t) {
            return null;
        } finally {
            if (in != null) try { in.close(); } catch (Exception ignored) {}
        }
    }

    public static String getFileHash() {
        // Double-checked: hashComputed is written after cachedHash, so a thread that sees true
        // also sees the hash. A null result is cached too and never retried.
        if (hashComputed) return cachedHash;
        synchronized (BuildHasher.class) {
            if (!hashComputed) {
                cachedHash = computeFileHash();
                hashComputed = true;
            }
            return cachedHash;
        }
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask before the shift drops sign extension: byte 0xAB, which is -85, gives digit
            // a then digit b.
            sb.append(Character.forDigit((b & 0xF0) >>> 4, 16));
            sb.append(Character.forDigit((b & 0x0F), 16));
        }
        return sb.toString();
    }

    public static void scheduleHashLog() {
        // Only fills the cache, and only on desktop.
        if (!Platform.isDesktop()) return;

        ThreadUtil.runInThread(new Runnable() {
            @Override
            public void run() {
                getFileHash();
            }
        });
    }
}
