package VelbeVan;

/** The format a request asks for its body in, by its media type. */
public enum DataFormat
{
    JSON("application/json");

    private final String mediaType;

    DataFormat(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaType() {
        return mediaType;
    }
}
