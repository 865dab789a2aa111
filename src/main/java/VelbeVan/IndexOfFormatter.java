package VelbeVan;

/**
 * Gives where options[0] is found in the value, counted from 0, searching from options[1] when
 * given (text that is no number searches from 0); -1 when it is not found.
 */
public class IndexOfFormatter extends FormatterBase implements ValueFormatter {
    @Override
    public String format(String value, String[] options) throws AirtableException {
        int start = options.length > 1 ? StringUtil.parseInt(options[1], 0) : 0;
        return StringUtil.valueOf(value.indexOf(options[0], start));
    }
}
