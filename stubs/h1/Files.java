// Stand-in for libGDX's Files (com.badlogic.gdx.Files), the type of Gdx.files; the project never names it.
package h1;

import java.io.File;
import m1.a_2;

/** Opens file handles: internal (assets, read only), local, external (user's home) and absolute. */
public class Files {
    private final File internalRoot, localRoot, externalRoot;

    public Files(File internalRoot, File localRoot, File externalRoot) {
        this.internalRoot = internalRoot;
        this.localRoot = localRoot;
        this.externalRoot = externalRoot;
    }

    public a_2 internal(String path) { return new a_2(path, a_2.Type.Internal, internalRoot); }

    public a_2 a(String path) { return internal(path); }

    public a_2 local(String path) { return new a_2(path, a_2.Type.Local, localRoot); }

    public a_2 h(String path) { return local(path); }

    /** external: relative to the user's home */
    public a_2 g(String path) { return new a_2(path, a_2.Type.External, externalRoot); }

    public a_2 absolute(String path) { return new a_2(path, a_2.Type.Absolute, null); }

    /** isExternalStorageAvailable */
    public boolean e() { return externalRoot != null && externalRoot.isDirectory(); }

    /** isLocalStorageAvailable */
    public boolean b() { return localRoot != null; }
}
