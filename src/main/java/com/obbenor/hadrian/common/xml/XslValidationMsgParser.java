/*
 * Parsing happens once, in the constructor, and the results are read through getMsgIds and
 * getMsgParams. For example, "A:{x}{ y };B" gives ids [A, B], with A mapped to [x, y] and B mapped
 * to an empty array.
 */
package com.obbenor.hadrian.common.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The XSL validator message parser.
 * Splits a raw message into ";"-separated blocks, each starting with a message id
 * followed by ":" and its parameters in curly braces.
 */
public class XslValidationMsgParser
{
    private String rawMsg;
    /**
     * Ids in block order; a repeated id appears each time, but the map keeps only the last block's
     * parameters.
     */
    List msgIds;
    Map msgParamMap;

    public XslValidationMsgParser(String rawMsg) {
        this.rawMsg = rawMsg;
        parse();
    }

    public List getMsgIds() {
        return msgIds;
    }
    /**
     * Returns null for an id that was never parsed.
     */
    public String[] getMsgParams(String msgId) {
        return (String[])msgParamMap.get(msgId);
    }

    private void parse() {
        msgIds = new ArrayList();
        msgParamMap = new HashMap();

        String[] msgIdBlocks  = rawMsg.split(";");
        for (int i = 0; i < msgIdBlocks.length; i++) {
            StringTokenizer st = new StringTokenizer(msgIdBlocks[i], ":");
            // An empty block, such as the middle of "A;;B" or an empty raw message, has no token,
            // so nextToken throws NoSuchElementException.
            String msgId = st.nextToken().trim();
            msgIds.add(msgId);
            List msgParams = new ArrayList();
            Pattern pattern = Pattern.compile("\\{(.*?)\\}");
            // Braces are searched across the whole block, so a brace pair placed before the colon
            // also counts as a parameter.
            Matcher matcher = pattern.matcher(msgIdBlocks[i]);
            while (matcher.find()) {
                String param = matcher.group(1);
                msgParams.add(param.trim());
            }
            msgParamMap.put(msgId, toArray(msgParams));
        }
    }

    private String[] toArray(List list) {
        String[] array = new String[list.size()];
        int count = 0;
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            String element = (String) iter.next();
            array[count++] = element;
        }
        return array;
    }

}
