package VelbeVan;

import java.util.regex.Pattern;

/** A regular expression that a whole name must match; flags as java.util.regex.Pattern's. */
public class PathPattern
{
    private final Pattern pattern;

    public PathPattern(String regex, int flags) {
        pattern = Pattern.compile(regex, flags);
    }

    public boolean matches(String name) {
        return pattern.matcher(name).matches();
    }
}
