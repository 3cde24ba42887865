// Stand-in for the Kotlin runtime's base of kotlin.io.FilesKt (FilesKt__FilePathComponentsKt), under the name io.FileBase (nothing of it is used).
package io;

abstract class FileBase {
}
