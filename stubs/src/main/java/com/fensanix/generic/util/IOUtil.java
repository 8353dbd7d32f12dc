// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class IOUtil {
    /** The text after the last '.' of the file name, as written; null when there is none. */
    public static String getExtension(File file) {
        return file == null ? null : getExtension(file.getName());
    }

    public static String getExtension(String name) {
        if (name == null) return null;
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar));
        int dot = name.lastIndexOf('.');
        if (dot <= slash + 1 || dot == name.length() - 1) return null;
        return name.substring(dot + 1);
    }

    /** True when the file starts with the gzip magic bytes. */
    public static boolean isCompressed(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return in.read() == 0x1f && in.read() == 0x8b;
        } catch (IOException e) {
            return false;
        }
    }

    public static BufferedInputStream getUncompressedStream(File file) throws IOException {
        return getUncompressedStream(new FileInputStream(file));
    }

    /** The stream's content, unpacked when it is gzip compressed. */
    public static BufferedInputStream getUncompressedStream(InputStream in) throws IOException {
        BufferedInputStream b = in instanceof BufferedInputStream ? (BufferedInputStream) in : new BufferedInputStream(in);
        b.mark(2);
        int b0 = b.read(), b1 = b.read();
        b.reset();
        if (b0 == 0x1f && b1 == 0x8b) return new BufferedInputStream(new GZIPInputStream(b));
        return b;
    }

    /** True when the file (unpacked if compressed) starts with an XML declaration or element. */
    public static boolean isXMLFile(File file) {
        if (file == null || !file.isFile()) return false;
        try (InputStream in = getUncompressedStream(file)) {
            return isXMLFile(in);
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads the start of the stream: after a byte order mark and white space comes '<?xml' or '<'. */
    public static boolean isXMLFile(InputStream in) {
        try {
            int c = in.read();
            if (c == 0xEF) { in.read(); in.read(); c = in.read(); }
            while (c == ' ' || c == '\t' || c == '\r' || c == '\n') c = in.read();
            if (c != '<') return false;
            c = in.read();
            return c == '?' || c == '!' || Character.isLetter((char) c);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getTextContent(URL url, String encoding) throws IOException {
        if (url == null) throw new IOException("no url");
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString(encoding);
        }
    }

    /**
     * For a Windows shell link (.lnk) whose target path exists, the target; else the file itself.
     * The target is read from the link's LinkInfo (local base path plus common path suffix).
     */
    public static File redirectWindowsLink(File file) {
        if (file == null || !file.isFile() || !file.getName().toLowerCase().endsWith(".lnk")) return file;
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            if (f.length() < 0x4C || readInt(f, 0) != 0x4C) return file;
            int flags = readInt(f, 0x14);
            long pos = 0x4C;
            if ((flags & 1) != 0) pos += 2 + readShort(f, pos);
            if ((flags & 2) == 0) return file;
            if ((readInt(f, pos + 8) & 1) == 0) return file;
            String base = readString(f, pos + readInt(f, pos + 16));
            String suffix = readString(f, pos + readInt(f, pos + 24));
            String path = base + suffix;
            if (path.length() > 2 && path.charAt(1) == ':') path = path.replace('\\', '/');
            File target = new File(path);
            return target.exists() ? target : file;
        } catch (IOException e) {
            return file;
        }
    }

    private static int readInt(RandomAccessFile f, long pos) throws IOException {
        f.seek(pos);
        return f.read() | f.read() << 8 | f.read() << 16 | f.read() << 24;
    }

    private static int readShort(RandomAccessFile f, long pos) throws IOException {
        f.seek(pos);
        return f.read() | f.read() << 8;
    }

    private static String readString(RandomAccessFile f, long pos) throws IOException {
        f.seek(pos);
        StringBuffer b = new StringBuffer();
        int c;
        while ((c = f.read()) > 0) b.append((char) c);
        return b.toString();
    }
}
