/*
 * Keeps the tail of console output in memory: each write appends to a byte buffer, bumps a counter
 * and trims the buffer once it passes 12 KiB. Readers poll the counter for changes and read the
 * text with toString, and every public method locks the instance.
 */
package app.console;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/** Collects the most recent console output. */
public final class ConsoleBuffer extends OutputStream {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream(8 * 1024);
    /**
     * Counts write calls, not bytes, so a reader can tell new output arrived without comparing
     * text.
     */
    private long writeCount;

    @Override public synchronized void write(int oneByte) {
        buffer.write(oneByte);
        writeCount++;
        trimBuffer();
    }

    @Override public synchronized void write(byte[] buffer, int offset, int length) {
        this.buffer.write(buffer, offset, length);
        writeCount++;
        trimBuffer();
    }

    public synchronized long getWriteCount() {
        return writeCount;
    }

    @Override public synchronized String toString() {
        return buffer.toString();
    }

    private void trimBuffer() {
        if (buffer.size() <= 12 * 1024) {
            return;
        }
        // Keep about the last 8 KiB, starting after a line break if one follows closely.
        byte[] content = buffer.toByteArray();
        int offset = content.length - 8 * 1024;
        // The newline search window is 256 bytes; e.g. a 13000-byte buffer starts at 4808 and
        // looks for a newline before 5064, otherwise it cuts mid-line at 4808.
        int maxTrimmedOffset = content.length - 7936;
        int firstNewlineOffset = offset;
        for (int i = offset; i < Math.min(maxTrimmedOffset, content.length); i++) {
            if (content[i] == '\n') {
                firstNewlineOffset = i + 1;
                break;
            }
        }
        buffer.reset();
        buffer.write(content, firstNewlineOffset, content.length - firstNewlineOffset);
    }
}
