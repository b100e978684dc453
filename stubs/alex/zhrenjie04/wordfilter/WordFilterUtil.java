// Stands in for zhrenjie04's word filter (alex.zhrenjie04.wordfilter.WordFilterUtil), which no registry serves:
// loads a dictionary of bad words (one a line, UTF-8) and finds them in a text, masking each with a given char.
package alex.zhrenjie04.wordfilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WordFilterUtil {
    private static final List<String> words = new ArrayList<>();
    private static boolean inited = false;

    public static class FilteredResult {
        private final String originalContent;
        private final String filteredContent;
        private final String badWords;

        FilteredResult(String originalContent, String filteredContent, String badWords) {
            this.originalContent = originalContent;
            this.filteredContent = filteredContent;
            this.badWords = badWords;
        }

        public String getOriginalContent() {
            return originalContent;
        }

        public String getFilteredContent() {
            return filteredContent;
        }

        /** 找到的敏感词，以逗号分隔；没有时为空串 */
        public String getBadWords() {
            return badWords;
        }
    }

    public static synchronized void init(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    words.add(line);
                }
            }
        } finally {
            reader.close();
        }
        inited = true;
    }

    public static synchronized boolean isInited() {
        return inited;
    }

    public static synchronized FilteredResult filterText(String text, char replacement) {
        char[] filtered = text.toCharArray();
        StringBuilder badWords = new StringBuilder();
        for (String word : words) {
            int index = text.indexOf(word);
            if (index < 0) {
                continue;
            }
            if (badWords.length() > 0) {
                badWords.append(',');
            }
            badWords.append(word);
            for (; index >= 0; index = text.indexOf(word, index + 1)) {
                for (int i = index; i < index + word.length(); i++) {
                    filtered[i] = replacement;
                }
            }
        }
        return new FilteredResult(text, new String(filtered), badWords.toString());
    }
}
