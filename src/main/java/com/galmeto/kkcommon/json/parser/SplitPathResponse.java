/*
 * Pulls the text between the first (" and the first ") in a reply and splits it on '/'. It returns
 * 0 when the markers are found in order and -1 otherwise, and on -1 the earlier parts remain.
 */
package com.galmeto.kkcommon.json.parser;

public class SplitPathResponse extends JsonParser {

    private static final String TAG = SplitPathResponse.class.getSimpleName();
    private String parts[] = null;

    @Override
    public int parse(String response) {
        int result = -1;
        if (response != null) {
            // the path is enclosed in ("...") and split on '/'
            int start = response.indexOf("(\"");
            int end = response.indexOf("\")");
            // For foo("a/b"), start is 3 and end is 8; start becomes 5, so the substring is "a/b"
            // and the parts are "a" and "b".
            if (start != -1 && end != -1 && (end - start >= 2)) {
                start = start + 2;
                try {
                    String path = response.substring(start, end);
                    parts = path.split("/");
                    result = 0;
                } catch (StringIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    public String[] getParts() {
        return parts;
    }
}
