package VelbeVan;

import java.util.zip.CRC32;

/**
 * The CRC-32 that a gzip stream carries, over an encoder's input.
 */
class StreamChecksum extends CRC32 implements Checksum
{
}
