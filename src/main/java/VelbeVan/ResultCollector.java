/*
 * Supplies ChangeCollector with concrete row, header and footer change objects and Vector buffers.
 * Row and cell notifications are relayed to the parent only when the parent is a DataListener.
 */
package VelbeVan;

import java.util.Vector;

//Collects row, header and footer changes and forwards notifications to the parent listener.
public class ResultCollector extends ChangeCollector<RowChange, HeaderChange, FooterChange>
{
    private Vector rowsBuffer = new Vector();    
    private Vector headersBuffer = new Vector();    
    private Vector footersBuffer = new Vector();
    
    private DataListener listener = null;
    
    public ResultCollector(Object parent, Object xpathHandler)
    {
        super(parent, xpathHandler, 0);
        
        // A parent of any other type leaves listener null, so both notifications are silently
        // dropped.
        if (parent instanceof DataListener)
        {
            listener = (DataListener) parent;
        }
    }


    @Override
    protected RowChange createRow()
    {
        return new RowChange();
    }
    
    @Override
    protected HeaderChange createHeader()
    {
        return new HeaderChange();
    }
        
    @Override
    protected FooterChange createFooter()
    {
        return new FooterChange();
    }
    
    @Override
    protected Vector getRows()
    {
        // Buffers are created lazily if null, so each getter returns the same Vector on every
        // call.
        return rowsBuffer == null ? rowsBuffer = new Vector() : rowsBuffer;
    }
    
    @Override
    protected Vector getHeaders()
    {
        return headersBuffer == null ? headersBuffer = new Vector() : headersBuffer;
    }
    
    @Override
    protected Vector getFooters()
    {
        return footersBuffer == null ? footersBuffer = new Vector() : footersBuffer;
    }

    @Override
    public void onRowsChanged(int nOption, int nStartRow, boolean[] xpaths)
    {
        // Arguments pass through unchanged, and nothing is buffered here.
        if (this.listener != null)
            listener.onRowsChanged(nOption, nStartRow, xpaths);
    }
    
    @Override
    public void onCell(int nRow, String iCol, String strValue, long nLen, String strType, String strSubtype, String strGuid)
    {
        // Each cell is forwarded as received, with no conversion of its value, length or type
        // strings.
        if (this.listener != null)
            listener.onCell(nRow, iCol, strValue, nLen, strType, strSubtype, strGuid);
    }
}
