package com.obbenor.hadrian.common.xml;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlHelper {

    /**
     * Pattern.compile flags. The default constructor passes 0.
     */
    public static final int MULTI_LINE = Pattern.MULTILINE;
    private int mode;
    private Map entityMap;
    private Pattern cleanupPattern;

    public XmlHelper() {
        mode = 0;
        init();
    }

    public XmlHelper(int mode) {
        this.mode = mode;
        init();
    }

    private void init() {
        entityMap = new HashMap();
        entityMap.put("&", "&amp;");
        entityMap.put("<", "&lt;");
        entityMap.put(">", "&gt;");
        entityMap.put("\"", "&quot;");
        entityMap.put("'", "&apos;");

        // \p{Cntrl} covers only 0x00-0x1F and 0x7F. Tab, LF and CR are valid in XML and kept.
        String regex = "[&<>\"'\\p{Cntrl}&&[^\t\n\r]]"; // Control characters are not valid in XML
        cleanupPattern = Pattern.compile(regex, mode);
    }

    public String getElementValue(String xml, String elementName) {

        StringBuffer regex = new StringBuffer("<");
        regex.append(elementName);
        // elementName goes in unquoted, so regex metacharacters in it take effect. The reluctant
        // group stops at the first closing tag: "<a>1</a><a>2</a>" gives "1". Dot never
        // crosses a line end, since no DOTALL flag is ever set.
        regex.append(">(.*?)</");
        regex.append(elementName);
        regex.append(">");

        Pattern p = Pattern.compile(regex.toString(), mode);
        Matcher m = p.matcher(xml);

        String value = null;
        if (m.find())
            value = m.group(1);

        // Returns null when nothing matches, otherwise the trimmed value.
        return value == null ? value : value.trim();
    }

    /**
     * For XML 1.0 chars outside of
     *    #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
     * are not valid and can't be converted into entities. These should be
     * stripped off (converted into a blank rather than escaped) to create valid XML. Some characters
     * are only allowed at certain positions but for Hadrian's purpose, they will
     * be ignored for now.
     */
    String cleanup(String xml) {
        Matcher matcher = cleanupPattern.matcher(xml);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // Each match is one character, so "a<b\0" becomes "a&lt;b ".
            String badChar = matcher.group();
            String replacement = getReplacement(badChar);
            // The replacements hold no $ or \, so appendReplacement inserts them literally.
            matcher.appendReplacement(result, replacement);
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private String getReplacement(String badChar) {
        String replacement = (String)entityMap.get(badChar);
        // No replacement is specified so we need to blank the character out
        if (replacement == null)
            replacement = " ";
        return replacement;
    }

}
