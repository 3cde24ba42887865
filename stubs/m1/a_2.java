// Stand-in for libGDX's FileHandle (com.badlogic.gdx.files.FileHandle), under its obfuscated name m1.a_2.
package m1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** A file on disk. Internal files are read from their root directory, else from the classpath, and are read only. */
public class a_2 {
    public enum Type { Internal, Local, External, Absolute }

    private final String path;
    private final Type type;
    private final File root;

    public a_2(String path, Type type, File root) {
        this.path = path.replace('\\', '/');
        this.type = type;
        this.root = root;
    }

    public File file() {
        return type == Type.Absolute || root == null ? new File(path) : new File(root, path);
    }

    private URL resource() {
        if (type != Type.Internal) return null;
        String p = path.startsWith("/") ? path.substring(1) : path;
        return a_2.class.getClassLoader().getResource(p);
    }

    /** path */
    public String y() { return path; }

    public String name() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public String v() { return name(); }

    public String getFileName() { return name(); }

    public String extension() {
        String name = name();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public String nameWithoutExtension() {
        String name = name();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public boolean exists() {
        return file().exists() || resource() != null;
    }

    public boolean j() { return exists(); }

    /** isDirectory */
    public boolean m() {
        File f = file();
        if (f.exists()) return f.isDirectory();
        URL url = resource();
        return url != null && "file".equals(url.getProtocol()) && new File(url.getPath()).isDirectory();
    }

    public a_2 child(String name) {
        return new a_2(path.isEmpty() ? name : (path.endsWith("/") ? path + name : path + "/" + name), type, root);
    }

    public a_2 a(String name) { return child(name); }

    public a_2 getEntry(String name) { return child(name); }

    public a_2 parent() {
        int slash = path.replaceAll("/+$", "").lastIndexOf('/');
        return new a_2(slash < 0 ? "" : path.substring(0, slash), type, root);
    }

    private File directory() {
        File f = file();
        if (f.isDirectory()) return f;
        URL url = resource();
        return url != null && "file".equals(url.getProtocol()) ? new File(url.getPath()) : f;
    }

    /** list: the children, or an empty array when this is not a directory */
    public a_2[] p() { return list((String) null); }

    /** the children whose names end with the suffix */
    public a_2[] list(String suffix) {
        String[] names = directory().list();
        if (names == null) return new a_2[0];
        java.util.Arrays.sort(names);
        List<a_2> out = new ArrayList<>();
        for (String n : names) {
            if (suffix == null || n.endsWith(suffix)) out.add(child(n));
        }
        return out.toArray(new a_2[0]);
    }

    private InputStream read() throws IOException {
        File f = file();
        if (f.isFile()) return new FileInputStream(f);
        URL url = resource();
        if (url != null) return url.openStream();
        throw new IOException("File not found: " + path + " (" + type + ")");
    }

    /** readBytes */
    public byte[] A() {
        try (InputStream in = read()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Error reading file: " + path + " (" + type + ")", e);
        }
    }

    public String readString(String charset) {
        try {
            return new String(A(), charset == null ? "UTF-8" : charset);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public String C(String charset) { return readString(charset); }

    /** readString in UTF-8 */
    public String readText() { return readString("UTF-8"); }

    private void checkWritable() {
        if (type == Type.Internal) throw new RuntimeException("Cannot write to an internal file: " + path);
    }

    public void writeBytes(byte[] bytes, boolean append) {
        checkWritable();
        File f = file();
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f, append)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new RuntimeException("Error writing file: " + path + " (" + type + ")", e);
        }
    }

    public void I(byte[] bytes, boolean append) { writeBytes(bytes, append); }

    /** writeString in UTF-8 */
    public void write(String text, boolean append) { writeBytes(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), append); }

    public void mkdirs() {
        checkWritable();
        file().mkdirs();
    }

    public boolean delete() {
        checkWritable();
        return file().delete();
    }

    public boolean e() { return delete(); }

    /** deleteDirectory */
    public boolean f() {
        checkWritable();
        return deleteTree(file());
    }

    private static boolean deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        return f.delete();
    }

    /** copyTo: a directory dest gets a file of the same name */
    public void d(a_2 dest) {
        dest.checkWritable();
        File target = dest.m() ? dest.child(name()).file() : dest.file();
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        try (InputStream in = read()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException("Error copying " + path + " to " + dest.path, e);
        }
    }

    public long length() {
        File f = file();
        if (f.exists()) return f.length();
        return exists() ? A().length : 0;
    }

    public long lastModified() { return file().lastModified(); }

    @Override
    public String toString() { return path; }
}
