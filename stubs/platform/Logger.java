// Stand-in for libGDX's ApplicationLogger (com.badlogic.gdx.ApplicationLogger), under the project's name platform.Logger.
package platform;

public interface Logger {
    void info(String tag, String message);

    void debug(String tag, String message);

    /** error without a cause */
    void warn(String tag, String message);

    void error(String tag, String message, Throwable t);

    /** info or debug with a cause */
    void trace(String tag, String message, Throwable t);
}
