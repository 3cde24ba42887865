/*
 * PrintStream that copies each ranged write to two streams: first gets the bytes unchanged, and
 * second gets them wrapped in "[#FF9999]" and "[]" when markup is true. flush and close act on
 * both streams, first and then second.
 */
package app.console;

import java.io.PrintStream;

/** Print stream that copies its output to a second stream, optionally wrapped in color markup. */
public final class TeePrintStream extends PrintStream {
    private final PrintStream first;
    private final PrintStream second;
    private final boolean markup;

    public TeePrintStream(PrintStream first, PrintStream second) {
        // The two-argument form copies without markup.
        this(first, second, false);
    }

    public TeePrintStream(PrintStream first, PrintStream second, boolean markup) {
        super(first);
        this.first = first;
        this.second = second;
        this.markup = markup;
    }

    @Override public void write(int oneByte) {}

    @Override public void write(byte[] buffer) {}

    @Override public void write(byte[] buffer, int offset, int length) {
        first.write(buffer, offset, length);
        if (markup)
            second.print("[#FF9999]");
        // When markup is on, every chunk gets its own pair of markers, even mid-line.
        second.write(buffer, offset, length);
        if (markup)
            second.print("[]");
    }

    @Override public void flush() {
        first.flush();
        second.flush();
    }

    @Override public void close() {
        first.close();
        second.close();
    }
}
