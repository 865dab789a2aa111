package VelbeVan;

/**
 * Process-wide security switches.
 */
public class SecurityConfig {
    /** When on, algorithms FIPS 140 does not approve are refused (EncodingUtil.checkFipsMode). */
    public static boolean fipsMode = false;
}
