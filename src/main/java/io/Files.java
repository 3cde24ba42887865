/*
 * Public, empty end of the chain. Inherited static helpers such as getExtension can be called
 * through it.
 */
package io;

public abstract class Files extends FileExtensionsKt {

}
