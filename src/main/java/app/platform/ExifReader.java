/*
 * Builds an android.media.ExifInterface that reads EXIF image metadata from the given stream.
 */
package app.platform;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public abstract class ExifReader {

    /**
     * Read errors reach the caller as the IOException that the ExifInterface constructor throws.
     */
    public static ExifInterface readExif(InputStream in) throws IOException {
        return new ExifInterface(in);
    }
}
