/*
 * Empty package-private class that places FileBase beneath FileSupport in the chain ending at
 * Files.
 */
package io;

abstract class FileCore extends FileBase {

}
