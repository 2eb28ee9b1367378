package com.jaltelio.QDReader.paging.chm;

import com.jaltelio.QDReader.paging.HtmlSanitizer;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

import org.apache.tika.exception.TikaException;
import org.apache.tika.parser.microsoft.chm.ChmExtractor;
import org.apache.tika.parser.microsoft.chm.DirectoryListingEntry;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a CHM book: lists its entries (ITSF/ITSP headers and PMGL directory chunks), reads an
 * entry's bytes (stored or LZX-compressed), and works out the table of contents from the .hhc
 * file and the home page from #SYSTEM. Page paths start with "/" as the WebView asks for them
 * from LocalHttpServer.
 */
public final class ChmPageResolver {

    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z]+)([^>]*)>");
    private static final Pattern ATTR = Pattern.compile("([a-zA-Z]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    /** Page shown first: the default topic named in #SYSTEM, else the first page of the contents. */
    public String homePage;

    final BaseApplication app;
    private ChmExtractor extractor;
    /** Entries by lower-case name, so lookups ignore case as CHM viewers do. */
    private final HashMap entries = new HashMap();
    /** Every page in reading order: the contents first, then pages the contents do not name. */
    private final ArrayList pages = new ArrayList();
    private ChmTocNode toc;
    private String tocFile;

    public ChmPageResolver(String path, BaseApplication app) throws IOException {
        this.app = app;
        InputStream input = new FileInputStream(path);
        try {
            extractor = new ChmExtractor(input);
        } catch (TikaException e) {
            throw new IOException("chm文件格式错误: " + e.getMessage());
        } catch (RuntimeException e) {
            throw new IOException("chm文件格式错误: " + e.getMessage());
        } finally {
            input.close();
        }
        List list = extractor.getChmDirList().getDirectoryListingEntryList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            DirectoryListingEntry entry = (DirectoryListingEntry) it.next();
            entries.put(entry.getName().toLowerCase(), entry);
        }
        readSystem();
        buildToc();
        collectPages(toc);
        for (Iterator it = list.iterator(); it.hasNext();) {
            String name = ((DirectoryListingEntry) it.next()).getName();
            String lower = name.toLowerCase();
            if (name.startsWith("/") && (lower.endsWith(".htm") || lower.endsWith(".html")) && indexOfPage(name) < 0) {
                pages.add(name);
            }
        }
        if (homePage == null || getContent(homePage) == null) {
            homePage = pages.size() > 0 ? (String) pages.get(0) : "/";
        }
    }

    /**
     * #SYSTEM holds a version DWORD and then records of WORD code, WORD length and data: code 0
     * names the contents file, code 2 the default topic.
     */
    private void readSystem() {
        byte[] data = getEntry("/#SYSTEM");
        if (data == null || data.length < 4) {
            return;
        }
        int p = 4;
        while (p + 4 <= data.length) {
            int code = (data[p] & 0xff) | ((data[p + 1] & 0xff) << 8);
            int len = (data[p + 2] & 0xff) | ((data[p + 3] & 0xff) << 8);
            p += 4;
            if (p + len > data.length) {
                break;
            }
            if (code == 0 || code == 2) {
                int end = p;
                while (end < p + len && data[end] != 0) {
                    end++;
                }
                String value = decode(data, p, end - p);
                if (code == 0) {
                    tocFile = normalize(value);
                } else {
                    homePage = normalize(value);
                }
            }
            p += len;
        }
    }

    private void buildToc() {
        toc = new ChmTocNode("", "");
        byte[] data = tocFile != null ? getEntry(tocFile) : null;
        if (data == null) {
            for (Iterator it = entries.keySet().iterator(); it.hasNext();) {
                String name = (String) it.next();
                if (name.endsWith(".hhc")) {
                    data = getEntry(name);
                    break;
                }
            }
        }
        if (data == null) {
            return;
        }
        String text = decode(data, 0, data.length);
        ArrayList stack = new ArrayList();
        stack.add(toc);
        ChmTocNode last = null;
        ChmTocNode current = null;
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            boolean closing = m.group(1).length() > 0;
            String tag = m.group(2).toLowerCase();
            HashMap attrs = closing ? null : attributes(m.group(3));
            if (tag.equals("ul")) {
                if (closing) {
                    if (stack.size() > 1) {
                        stack.remove(stack.size() - 1);
                    }
                    last = null;
                } else {
                    stack.add(last != null ? last : (ChmTocNode) stack.get(stack.size() - 1));
                    last = null;
                }
            } else if (tag.equals("object")) {
                if (!closing) {
                    String type = (String) attrs.get("type");
                    current = (type != null && type.equalsIgnoreCase("text/sitemap")) ? new ChmTocNode() : null;
                } else if (current != null) {
                    if (current.name.length() > 0 || current.path.length() > 0) {
                        ((ChmTocNode) stack.get(stack.size() - 1)).children.add(current);
                        last = current;
                    }
                    current = null;
                }
            } else if (tag.equals("param") && current != null) {
                String name = (String) attrs.get("name");
                String value = (String) attrs.get("value");
                if (name != null && value != null) {
                    if (name.equalsIgnoreCase("Name") && current.name.length() == 0) {
                        current.name = HtmlSanitizer.format(value);
                    } else if (name.equalsIgnoreCase("Local") && current.path.length() == 0) {
                        current.path = normalize(HtmlSanitizer.format(value));
                    }
                }
            }
        }
    }

    private static HashMap attributes(String text) {
        HashMap map = new HashMap();
        Matcher m = ATTR.matcher(text);
        while (m.find()) {
            String value = m.group(3) != null ? m.group(3) : (m.group(4) != null ? m.group(4) : m.group(5));
            map.put(m.group(1).toLowerCase(), value);
        }
        return map;
    }

    private void collectPages(ChmTocNode node) {
        for (Iterator it = node.children.iterator(); it.hasNext();) {
            ChmTocNode child = (ChmTocNode) it.next();
            if (child.path.length() > 0) {
                String page = stripLocation(child.path);
                if (indexOfPage(page) < 0) {
                    pages.add(page);
                }
            }
            collectPages(child);
        }
    }

    /**
     * Contents files name pages relative to the book root, sometimes with backslashes or a
     * "ms-its:" prefix; the result starts with "/".
     */
    private static String normalize(String path) {
        String p = path.trim().replace('\\', '/');
        int sep = p.indexOf("::");
        if (sep >= 0) {
            p = p.substring(sep + 2);
        }
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        return p;
    }

    private static String stripLocation(String path) {
        int i = path.indexOf('#');
        if (i >= 0) {
            path = path.substring(0, i);
        }
        i = path.indexOf('?');
        if (i >= 0) {
            path = path.substring(0, i);
        }
        return path;
    }

    /**
     * Text in the book's files is GBK unless the file says it is UTF-8.
     */
    private static String decode(byte[] data, int offset, int length) {
        try {
            String head = new String(data, offset, Math.min(length, 1024), "ISO-8859-1").toLowerCase();
            if (head.indexOf("charset=utf-8") >= 0 || (length >= 3 && data[offset] == (byte) 0xef && data[offset + 1] == (byte) 0xbb && data[offset + 2] == (byte) 0xbf)) {
                return new String(data, offset, length, "UTF-8");
            }
            return new String(data, offset, length, "GBK");
        } catch (UnsupportedEncodingException e) {
            return new String(data, offset, length);
        }
    }

    private byte[] getEntry(String name) {
        DirectoryListingEntry entry = (DirectoryListingEntry) entries.get(name.toLowerCase());
        if (entry == null || entry.getName().endsWith("/")) {
            return null;
        }
        try {
            synchronized (this) {
                return extractor.extractChmEntry(entry);
            }
        } catch (TikaException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bytes of the page or file at the given request path (percent-encoded, with any query or
     * anchor), or null when the book has no such entry.
     */
    public final byte[] getContent(String path) {
        String name = stripLocation(path);
        try {
            name = URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            // keep the path as given
        }
        return getEntry(normalize(name));
    }

    /**
     * MIME type by file extension, as the WebView needs it to show a served file.
     */
    public static String getMimeType(String path) {
        String name = stripLocation(path).toLowerCase();
        if (name.endsWith(".htm") || name.endsWith(".html")) return "text/html";
        if (name.endsWith(".css")) return "text/css";
        if (name.endsWith(".js")) return "application/javascript";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".bmp")) return "image/bmp";
        if (name.endsWith(".txt")) return "text/plain";
        return "application/octet-stream";
    }

    public final ChmTocNode getToc() {
        return toc;
    }

    /**
     * Path of the page at the given index in reading order; an index outside the book gives the
     * home page.
     */
    public final String pageUrl(int index) {
        if (index >= 0 && index < pages.size()) {
            return (String) pages.get(index);
        }
        return homePage;
    }

    /**
     * Index of the page in reading order, or -1 when the book has no such page.
     */
    public final int indexOfPage(String path) {
        String page = stripLocation(path);
        String decoded = page;
        try {
            decoded = URLDecoder.decode(page.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            // compare the path as given
        }
        for (int i = 0; i < pages.size(); i++) {
            String p = (String) pages.get(i);
            if (p.equalsIgnoreCase(page) || p.equalsIgnoreCase(decoded)) {
                return i;
            }
        }
        return -1;
    }
}
