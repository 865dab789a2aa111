package VelbeVan;

/**
 * Translates a message and puts its arguments in place of {0}, {1} ... The text is otherwise left
 * as it is, apostrophes included.
 */
public final class MessageFormatter {
    /** The key under which message texts are translated. */
    public static final String LOCALE = "en";

    private MessageFormatter() {
    }

    public static String format(MessageTranslator translator, String pattern, Object... args) {
        String text = translator.translate(LOCALE, pattern);
        for (int i = 0; args != null && i < args.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }

    /** A Throwable passed as the last argument becomes the error's cause. */
    public static AirtableException createError(MessageTranslator translator, String key, String message, Object... args) {
        Throwable cause = args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
            ? (Throwable) args[args.length - 1] : null;
        return new AirtableException(key, format(translator, message, args), cause);
    }
}
