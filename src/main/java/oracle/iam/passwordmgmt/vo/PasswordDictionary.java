/*
 * Reads a dictionary file once, as UTF-8, into a set of trimmed, lower-cased words and answers
 * membership without regard to case.
 */
package oracle.iam.passwordmgmt.vo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The words of a dictionary file (words split by the delimiter or by line ends) that a password
 * may not be.
 */
public class PasswordDictionary implements Serializable {

    private final Set<String> words = new HashSet<String>();

    public PasswordDictionary(String location, char delimiter) {
        try {
            String text = new String(Files.readAllBytes(new File(location).toPath()), StandardCharsets.UTF_8);
            // Lines are split first, then each line on the delimiter; Pattern.quote takes a
            // delimiter such as '.' or '|' literally, so "Abc, def" split on ',' gives "abc" and
            // "def".
            for (String line : text.split("\\r?\\n")) {
                for (String word : line.split(java.util.regex.Pattern.quote(String.valueOf(delimiter)))) {
                    // Blank pieces, such as those between two delimiters, are skipped.
                    if (word.trim().length() > 0) {
                        words.add(word.trim().toLowerCase());
                    }
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file fails construction instead of giving an empty
            // dictionary.
            throw new IllegalArgumentException("Cannot read the password dictionary " + location, e);
        }
    }

    public boolean contains(String word) {
        // null is never contained; the word is lower-cased to match the stored form.
        return word != null && words.contains(word.toLowerCase());
    }
}
