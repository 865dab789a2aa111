package VelbeVan;

/** A certificate or key that a client signs or encrypts its messages with, named by its alias. */
public class Envelope
{
    private final String alias;

    public Envelope(String alias)
    {
        this.alias = alias;
    }

    public String getAlias()
    {
        return alias;
    }
}
