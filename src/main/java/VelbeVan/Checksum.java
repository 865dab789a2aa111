package VelbeVan;

/**
 * A running checksum over the bytes given to it.
 */
public interface Checksum
{
    void update(byte[] buffer, int offset, int len);

    long getValue();
}
