/*
 * Empty package-private class linking FileCore to FileExtensionsKt in the chain under Files.
 */
package io;

abstract class FileSupport extends FileCore {

}
