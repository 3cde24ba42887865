// Stand-in for libGDX's Application.ApplicationType holder, under the project's name app.util.LogSink.
package app.util;

public final class LogSink {
    private LogSink() {
    }

    /** the platform the application runs on (Application.getType()) */
    public enum PlatformType {
        Android, Desktop, HeadlessDesktop, Applet, WebGL, iOS
    }
}
