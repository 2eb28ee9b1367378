package com.jaltelio.QDReader.paging;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the character references of an EPUB chapter's XHTML into the characters they stand for,
 * so the page layout measures and draws the text a reader sees.
 */
public final class HtmlSanitizer {

    private static final Pattern REFERENCE = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z][a-zA-Z0-9]*);");

    private static final HashMap ENTITIES = new HashMap();

    static {
        ENTITIES.put("nbsp", " ");
        ENTITIES.put("amp", "&");
        ENTITIES.put("lt", "<");
        ENTITIES.put("gt", ">");
        ENTITIES.put("quot", "\"");
        ENTITIES.put("apos", "'");
        ENTITIES.put("ldquo", "\u201C");
        ENTITIES.put("rdquo", "\u201D");
        ENTITIES.put("lsquo", "\u2018");
        ENTITIES.put("rsquo", "\u2019");
        ENTITIES.put("hellip", "\u2026");
        ENTITIES.put("mdash", "\u2014");
        ENTITIES.put("ndash", "\u2013");
        ENTITIES.put("middot", "\u00B7");
        ENTITIES.put("copy", "\u00A9");
        ENTITIES.put("reg", "\u00AE");
        ENTITIES.put("times", "\u00D7");
        ENTITIES.put("emsp", "\u2003");
        ENTITIES.put("ensp", "\u2002");
    }

    public HtmlSanitizer() {
    }

    /**
     * A null text (the chapter could not be read) gives "". Unknown named references stay as
     * they are.
     */
    public static String format(String html) {
        if (html == null) {
            return "";
        }
        Matcher m = REFERENCE.matcher(html);
        StringBuffer buffer = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            String value = null;
            try {
                if (name.startsWith("#x") || name.startsWith("#X")) {
                    value = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
                } else if (name.startsWith("#")) {
                    value = new String(Character.toChars(Integer.parseInt(name.substring(1))));
                } else {
                    value = (String) ENTITIES.get(name);
                }
            } catch (IllegalArgumentException e) {
                value = null;
            }
            m.appendReplacement(buffer, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(buffer);
        return buffer.toString();
    }
}
