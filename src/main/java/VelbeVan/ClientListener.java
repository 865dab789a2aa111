package VelbeVan;

/** The creator of a client that hears all of its events and log lines. */
public interface ClientListener extends LogListener, TransferListener
{
}
