package VelbeVan;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character sets the library writes text in. */
final class Charsets {
    static final Charset DEFAULT = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
