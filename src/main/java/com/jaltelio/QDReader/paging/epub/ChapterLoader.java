/*
 * Reads an EPUB archive: getNavPoints follows META-INF/container.xml to the package (OPF) file,
 * records title, author and manifest items, then parses the file named by manifest id "ncx" into a
 * list of ChapterItem2. The OPF's folder becomes basePath, which openStream, readText and
 * getCoverStream put before every href before normalize turns it into an archive entry name, so
 * paths resolve relative to the package file only after getNavPoints has run. All XML goes through
 * parse, whose factory turns off external entities and external DTD loading where the parser
 * supports it. Parse failures are printed and returned as null or false, not thrown.
 */
package com.jaltelio.QDReader.paging.epub;

import com.jaltelio.QDReader.paging.HtmlSanitizer;
import com.jaltelio.QDReader.support.BookListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ChapterLoader {

	/**
	 * Both are filled in by parseOpf; author stays null when the book names no creator with text.
	 */
	public String title;
	public String author;

	private ZipFile zipFile;
	private String opfPath;
	private String ncxPath;
	/**
	 * Stays empty until getNavPoints finds a slash in the OPF path, so openStream resolves paths
	 * from the archive root before then.
	 */
	private String basePath = "";

	/**
	 * Manifest items keyed by their id; a repeated id replaces the earlier item.
	 */
	private HashMap items = new HashMap();

	/**
	 * If the archive cannot be opened, zipFile stays null and getNavPoints returns null.
	 */
	public ChapterLoader(String fileName) {
		try {
			this.zipFile = new ZipFile(fileName);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	// Factory that does not resolve external entities of untrusted books
	private static DocumentBuilderFactory newFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
		disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
		disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
		return factory;
	}

	// Parses one archive entry as XML; the entry's stream is closed whatever the parse does
	private Document parse(ZipEntry entry) throws Exception {
		InputStream stream = zipFile.getInputStream(entry);
		try {
			return newFactory().newDocumentBuilder().parse(stream);
		} finally {
			stream.close();
		}
	}

	/**
	 * A parser that rejects a feature leaves the factory usable with that feature at its default.
	 */
	private static void disableFeature(DocumentBuilderFactory factory, String feature) {
		try {
			factory.setFeature(feature, false);
		} catch (ParserConfigurationException exception) {
			// the parser does not support this feature
		}
	}

	/**
	 * Reads a whole entry found through openStream, decodes it with the platform default charset
	 * and passes it to HtmlSanitizer.format; on any failure strRet stays null and null is passed
	 * on.
	 */
	public final String readText(String entryname) {

		InputStream stream = null;
		ByteArrayOutputStream outStream = null;
		String strRet = null;
		try {
			stream = openStream(entryname);
			outStream = new ByteArrayOutputStream();
			byte[] bytes = new byte[8192];
			int i;
			while ((i = stream.read(bytes)) > 0) {
				outStream.write(bytes, 0, i);
			}
			outStream.flush();
			strRet = new String(outStream.toByteArray());
			stream.close();
			outStream.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// Closes the input stream when an exception skipped the close calls above.
			BookListAdapter.closeQuietly(stream);
		}
		return HtmlSanitizer.format(strRet);
	}

	/**
	 * The three steps depend on each other: the container gives the OPF path, the OPF gives
	 * basePath and the NCX href, and only then can the NCX be found.
	 */
	public final ArrayList getNavPoints() {
		ArrayList navPointsList = null;
		ZipEntry ncxEntry;
		ZipEntry opfEntry;
		if (zipFile == null)
			return navPointsList;
		ZipEntry entry = zipFile.getEntry("META-INF/container.xml");
		if (parseContainer(entry))
			opfEntry = zipFile.getEntry(opfPath);
		else
			return navPointsList;
		if (parseOpf(opfEntry)) {
			// For example "OEBPS/content.opf" gives basePath "OEBPS/"; an OPF at the archive root
			// leaves it empty.
			if (opfPath.contains("/")) {
				String realPath = opfPath.substring(0,
						opfPath.lastIndexOf("/"));
				basePath = realPath + "/";
			}
		} else
			return navPointsList;
		// Without a manifest item whose id is "ncx", the result is null even though title and
		// author were read.
		if (ncxPath != null && ncxPath.length() > 0) {
			ncxEntry = zipFile.getEntry(normalize(basePath + ncxPath));
			navPointsList = parseNavPoints(ncxEntry);
		}
		return navPointsList;
	}

	/**
	 * getElementsByTagName returns every navPoint in document order, nested ones included, so
	 * sub-entries follow their parent in one flat list.
	 */
	private ArrayList parseNavPoints(ZipEntry entry) {
		final ArrayList playOrderList = null;
		try {
			Document doc = parse(entry);

			final Element rootElem = doc.getDocumentElement();
			final NodeList navPointList = rootElem
					.getElementsByTagName("navPoint");
			ArrayList vec = new ArrayList();

			for (int i = 0; i < navPointList.getLength(); ++i) {
				final Element navaPoint = (Element) navPointList.item(i);

				final ChapterItem2 chapterItem = new ChapterItem2();
				chapterItem.id = navaPoint.getAttribute("id");
				// A navPoint without a non-empty text element throws here, and the whole list
				// becomes null.
				chapterItem.text = navaPoint
						.getElementsByTagName("text").item(0).getFirstChild()
						.getNodeValue();

				// The src is kept as written, anchor included; openStream strips the anchor when
				// the entry is opened.
				chapterItem.src = ((Element) navaPoint
						.getElementsByTagName("content").item(0))
						.getAttribute("src");

				vec.add(chapterItem);
			}
			return vec;
		} catch (Exception exception) {
			exception.printStackTrace();
			return playOrderList;
		}
	}

	/**
	 * Only direct children of the root are checked for metadata and manifest, with names compared
	 * ignoring case.
	 */
	private boolean parseOpf(ZipEntry entry) {
		try {
			Document doc = parse(entry);

			Element metadata = null;
			Element manifest = null;
			Element rootElem = doc.getDocumentElement();
			for (int i = 0; i < rootElem.getChildNodes().getLength(); i++) {
				Node node = rootElem.getChildNodes().item(i);

				if (node.getNodeName().equalsIgnoreCase("metadata"))
					metadata = (Element) node;
				if (node.getNodeName().equalsIgnoreCase("manifest"))
					manifest = (Element) node;
			}

			// Without a metadata element, title and author keep their earlier values.
			if (metadata != null) {
				// A missing dc:title throws before the manifest is read, so the
				// method returns false.
				title = metadata.getElementsByTagName("dc:title")
						.item(0).getFirstChild().getNodeValue();

				NodeList creators = metadata.getElementsByTagName("dc:creator");
				if (creators.getLength() > 0 && creators.item(0).getFirstChild() != null)
					author = creators.item(0).getFirstChild().getNodeValue();
			}

			if (manifest != null) {
				final NodeList manifestList = manifest
						.getElementsByTagName("item");
				for (int i = 0; i < manifestList.getLength(); ++i) {
					final Element manifestItem = (Element) manifestList.item(i);

					final ManifestItem item = new ManifestItem();
					item.id = manifestItem.getAttribute("id");
					item.href = manifestItem.getAttribute("href");
					item.mediaType = manifestItem.getAttribute("media-type");
					this.items.put(item.id, item);
				}
			}
			// The NCX is found by the manifest id "ncx" only, not by media type; the method still
			// returns true when there is none.
			if (this.items.containsKey("ncx"))
				this.ncxPath = ((ManifestItem) this.items.get("ncx")).href;
			return true;
		} catch (Exception exception) {
			exception.printStackTrace();
			return false;
		}
	}

	/**
	 * Only the first rootfile element is read, so a book with several renditions opens the first.
	 */
	private boolean parseContainer(ZipEntry entry) {
		boolean ret = false;
		try {
			Document doc = parse(entry);

			Element rootElem = doc.getDocumentElement();
			Node rootNode = rootElem.getElementsByTagName("rootfile").item(0);
			opfPath = rootNode.getAttributes().getNamedItem("full-path")
					.getNodeValue();
			ret = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns null for an id the manifest lacks; the caller must close a returned stream.
	 */
	private InputStream openItem(final String id) {
		if (!this.items.containsKey(id))
			return null;
		return openStream(((ManifestItem) this.items.get(id)).href);
	}

	/**
	 * Tries the manifest id "cover" first and then "cover-image", accepting either only when its
	 * media type is one of five image types, ignoring case; a "cover" item of another type falls
	 * through to "cover-image", and null means neither matched.
	 */
	public final InputStream getCoverStream() {

		if (this.items.containsKey("cover")) {
			final ManifestItem item = (ManifestItem) this.items.get("cover");

			if (item.mediaType.equalsIgnoreCase("image/jpeg"))
				return openItem("cover");
			if (item.mediaType.equalsIgnoreCase("image/png"))
				return openItem("cover");
			if (item.mediaType.equalsIgnoreCase("image/gif"))
				return openItem("cover");
			if (item.mediaType.equalsIgnoreCase("image/tiff"))
				return openItem("cover");
			if (item.mediaType.equalsIgnoreCase("image/bmp"))
				return openItem("cover");
		}
		if (this.items.containsKey("cover-image")) {
			final ManifestItem item = (ManifestItem) this.items
					.get("cover-image");
			if (item.mediaType.equalsIgnoreCase("image/jpeg"))
				return openItem("cover-image");
			if (item.mediaType.equalsIgnoreCase("image/png"))
				return openItem("cover-image");
			if (item.mediaType.equalsIgnoreCase("image/gif"))
				return openItem("cover-image");
			if (item.mediaType.equalsIgnoreCase("image/tiff"))
				return openItem("cover-image");
			if (item.mediaType.equalsIgnoreCase("image/bmp"))
				return openItem("cover-image");
		}
		return null;
	}

	/**
	 * A table-of-contents or image reference may carry an anchor, escaped characters and "../"
	 * steps ("Text/../Images/a%20b.jpg#x"); the archive names the plain path ("Images/a b.jpg").
	 */
	private static String normalize(String path) {
		int hash = path.indexOf('#');
		if (hash >= 0)
			path = path.substring(0, hash);
		try {
			// Plus signs become "%2B" first so URLDecoder keeps a literal '+' instead of turning
			// it into a space.
			path = java.net.URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
		} catch (Exception exception) {
			// keep the path as written
		}
		ArrayList parts = new ArrayList();
		String[] segments = path.split("/");
		for (int i = 0; i < segments.length; i++) {
			String segment = segments[i];
			// Doubled or leading slashes give empty segments, which are dropped like ".".
			if (segment.length() == 0 || segment.equals("."))
				continue;
			// A ".." with nothing left to remove is dropped, so "../a.jpg" becomes "a.jpg".
			if (segment.equals("..")) {
				if (parts.size() > 0)
					parts.remove(parts.size() - 1);
				continue;
			}
			parts.add(segment);
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0)
				buffer.append('/');
			buffer.append((String) parts.get(i));
		}
		return buffer.toString();
	}

	/**
	 * With basePath "OEBPS/", the href "Text/../Images/x.jpg#f" opens the entry
	 * "OEBPS/Images/x.jpg"; null means no such entry.
	 */
	public final InputStream openStream(final String path) {
		InputStream is = null;
		ZipEntry entry = zipFile.getEntry(normalize(basePath + path));
		if (entry == null)
			return is;
		try {
			is = zipFile.getInputStream(entry);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

}
