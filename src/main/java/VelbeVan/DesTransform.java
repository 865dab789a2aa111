package VelbeVan;

/** DES in 8-byte blocks. */
class DesTransform extends Transform
{
    public DesTransform()
    {
        super("DES", 8);
    }
}
