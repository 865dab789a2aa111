package VelbeVan;

/** What the licence server is told about the product, and the product's own settings. */
final class ProductInfo {
    static final String productCode = "VLBV";
    static final String build = "1.0.0";
    /** The licence file is named after it. */
    static final String licenseName = "VelbeVan";

    private ProductInfo() {
    }

    /** A product setting (such as Lang): the system property "VelbeVan.name", or null. */
    static String getSetting(String name) {
        return System.getProperty("VelbeVan." + name);
    }
}
