package VelbeVan;

/**
 * Turns a message text into the text shown for a key; fallback is returned when there is none.
 */
public interface MessageTranslator {
    String translate(String key, String fallback);
}
