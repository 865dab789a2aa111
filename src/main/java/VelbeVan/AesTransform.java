package VelbeVan;

/** AES in 16-byte blocks. */
class AesTransform extends Transform
{
    public AesTransform()
    {
        super("AES", 16);
    }
}
