package VelbeVan;

import java.util.Vector;

/**
 * Collects the rows, headers and footers of a result. Subclasses supply the factories and the
 * buffers, and hear the notifications.
 */
public abstract class ChangeCollector<R, H, F> implements DataListener
{
    /** The option that row notifications carry. */
    protected final int option;

    /**
     * @param parent the owner; the subclass decides whether it hears the notifications
     * @param xpathHandler the handler whose paths select the rows; the subclass may use it
     */
    protected ChangeCollector(Object parent, Object xpathHandler, int option)
    {
        this.option = option;
    }

    protected abstract R createRow();

    protected abstract H createHeader();

    protected abstract F createFooter();

    protected abstract Vector getRows();

    protected abstract Vector getHeaders();

    protected abstract Vector getFooters();

    /** Buffers a new row and notifies that rows changed from its place on. */
    public R addRow()
    {
        R row = createRow();
        getRows().add(row);
        onRowsChanged(option, getRows().size() - 1, null);
        return row;
    }

    public H addHeader()
    {
        H header = createHeader();
        getHeaders().add(header);
        return header;
    }

    public F addFooter()
    {
        F footer = createFooter();
        getFooters().add(footer);
        return footer;
    }
}
