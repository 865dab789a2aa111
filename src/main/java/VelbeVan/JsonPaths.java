package VelbeVan;

/**
 * Turns the JSON paths that functions take ($.a.b[x].c or a.b[x].c) into JsonReader paths
 * (/json/a/b/[x]/c).
 */
public final class JsonPaths {
    private JsonPaths() {
    }

    public static String normalize(String path) {
        String steps = StringUtil.normalize(path);
        if (steps.startsWith("$")) {
            steps = steps.substring(1);
        }
        return ("/json/" + steps.replace("[", ".[").replace('.', '/')).replaceAll("/+", "/");
    }
}
