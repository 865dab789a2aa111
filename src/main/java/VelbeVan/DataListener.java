package VelbeVan;

/** Hears the row and cell notifications of a collected result. */
public interface DataListener
{
    /** Rows changed from nStartRow on; xpaths tells which of the handler's paths matched, or is null. */
    void onRowsChanged(int nOption, int nStartRow, boolean[] xpaths);

    void onCell(int nRow, String iCol, String strValue, long nLen, String strType, String strSubtype, String strGuid);
}
