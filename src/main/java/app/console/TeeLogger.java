/*
 * Logger decorator that passes each call to the wrapped logger and prints "tag: text" and a
 * newline to the stream, with a stack trace for error and trace. warn and error surround their
 * stream output with "[#FF9999]" and "[]". The opening marker is printed before the delegate call,
 * so anything the delegate writes to the same stream falls inside the span.
 */
package app.console;

import platform.Logger;

import java.io.PrintStream;

/** Logger that also prints each message to a stream; warnings and errors get color markup. */
public class TeeLogger implements Logger {
    private final Logger delegate;
    private final PrintStream stream;

    public TeeLogger(Logger delegate, PrintStream stream) {
        this.delegate = delegate;
        this.stream = stream;
    }

    @Override public void info(String tag, String text) {
        delegate.info(tag, text);
        stream.print(tag);
        stream.print(": ");
        stream.print(text);
        stream.println();
    }

    @Override public void debug(String tag, String text) {
        delegate.debug(tag, text);
        stream.print(tag);
        stream.print(": ");
        stream.print(text);
        stream.println();
    }

    @Override public void warn(String tag, String text) {
        stream.print("[#FF9999]");
        delegate.warn(tag, text);
        stream.print(tag);
        stream.print(": ");
        stream.print(text);
        stream.println();
        // The closing marker follows println, so the reset begins the next line.
        stream.print("[]");
    }

    @Override public void error(String tag, String text, Throwable t) {
        stream.print("[#FF9999]");
        delegate.error(tag, text, t);
        stream.print(tag);
        stream.print(": ");
        stream.print(text);
        stream.println();
        // The throwable must be non-null here and in trace.
        t.printStackTrace(stream);
        stream.print("[]");
    }

    @Override public void trace(String tag, String text, Throwable t) {
        delegate.trace(tag, text, t);
        stream.print(tag);
        stream.print(": ");
        stream.print(text);
        stream.println();
        t.printStackTrace(stream);
    }
}
