package VelbeVan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translates a message and puts its arguments in place of {0}, {1} ... The text is otherwise left
 * as it is, apostrophes included.
 */
public final class MessageFormatter {
    /** The key under which message texts are translated. */
    public static final String LOCALE = "en";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d{1,9})\\}");

    private MessageFormatter() {
    }

    public static String format(MessageTranslator translator, String pattern, Object... args) {
        String text = translator.translate(LOCALE, pattern);
        if (args == null) {
            return text;
        }
        // One pass over the pattern: what an argument brings in is not read as a placeholder.
        return PLACEHOLDER.matcher(text).replaceAll(match -> {
            int index = Integer.parseInt(match.group(1));
            return Matcher.quoteReplacement(index < args.length ? String.valueOf(args[index]) : match.group());
        });
    }

    /** A Throwable passed as the last argument becomes the error's cause. */
    public static AirtableException createError(MessageTranslator translator, String key, String message, Object... args) {
        Throwable cause = args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
            ? (Throwable) args[args.length - 1] : null;
        return new AirtableException(key, format(translator, message, args), cause);
    }
}
