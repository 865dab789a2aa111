/*
 * Adapts an Iterator to Cursor: next advances and caches the element for getCurrent, which returns
 * null before the first successful next.
 */
package VelbeVan;

import java.util.Iterator;

class IteratorCursor implements Cursor
{
    private Iterator iterator = null;
    private Object current = null;
    
    IteratorCursor(Iterator iterator)
    {
        this.iterator = iterator;
    }
    
    @Override
    public boolean next()
    {
        if (!iterator.hasNext()) 
            return false;
        
        current = iterator.next();
        return true;
    }

    @Override
    public Object getCurrent()
    {
        return current;
    }    
}
