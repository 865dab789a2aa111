package VelbeVan;

/** The offset a page of records hands on: where the next page starts, or null after the last. */
public class Pagination
{
    private String offset;

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
