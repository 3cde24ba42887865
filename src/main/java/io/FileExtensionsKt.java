/*
 * Returns the part of a File's name after its last dot, by passing the name and "." to
 * Strings.substringAfterLast once Checks has validated the file and its name.
 */
package io;

import i4.Checks;
import o4.Strings;

import java.io.File;

abstract class FileExtensionsKt extends FileSupport {

    public static String getExtension(File $this$extension) {
        Checks.requireParam($this$extension, "<this>");
        String name = $this$extension.getName();
        Checks.requireValue(name, "getName(...)");
        return Strings.substringAfterLast(name, ".", null, 2, null);
    }


}
