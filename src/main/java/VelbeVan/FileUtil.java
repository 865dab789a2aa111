package VelbeVan;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/** File helpers. */
final class FileUtil {
    private FileUtil() {
    }

    /**
     * Writes text to the file, its line ends made LF (lineEnds 1) or CRLF (lineEnds 2) or left as
     * they are (0), appended or in place of what the file held.
     */
    static void writeText(Charset charset, String text, String fileName, int lineEnds, boolean append)
        throws IOException {
        if (lineEnds > 0) {
            text = text.replace("\r\n", "\n").replace("\n", lineEnds == 2 ? "\r\n" : "\n");
        }
        Files.writeString(Paths.get(fileName), text, charset, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
            append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
    }
}
