package VelbeVan;

/** Walks items one at a time. */
interface Cursor
{
    /** Moves to the next item; false when there is none. */
    boolean next();

    Object getCurrent();
}
