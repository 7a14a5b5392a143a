package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds a header and comments to a YAML file that is already written. Comments are keyed by the
 * start of a line's text, colon included ("license-key:"), and go just above every line that
 * starts so, at its indentation.
 */
public class ConfigWriter {
    private final String[] header;
    private final Map<String, String[]> comments = new LinkedHashMap<>();

    public ConfigWriter(String... header) {
        this.header = header;
    }

    public void addComment(String key, String... lines) {
        this.comments.put(key, lines);
    }

    /**
     * Comment lines already in the file, from an earlier save, are dropped first, so saving again
     * gives the same file.
     */
    public void save(File file) throws IOException {
        // Header lines go first, as given and unindented. Each must start with "#", or the next
        // save keeps it as content and adds the header again.
        List<String> out = new ArrayList<>(Arrays.asList(this.header));
        for (String line : Files.readAllLines(file.toPath())) {
            String text = line.stripLeading();
            // This drops every comment, a user's own too; only the header and this writer's
            // comments come back.
            if (text.startsWith("#")) continue;
            String indent = line.substring(0, line.length() - text.length());
            // Keys match by prefix, so the colon matters: "dns-check:" does not match
            // "dns-check-is-strict:". A line matching several keys gets the lines of each, in the
            // order added.
            for (Map.Entry<String, String[]> comment : this.comments.entrySet()) {
                if (!text.startsWith(comment.getKey())) continue;
                for (String commentLine : comment.getValue()) out.add(indent + commentLine);
            }
            out.add(line);
        }
        Files.write(file.toPath(), out);
    }
}
