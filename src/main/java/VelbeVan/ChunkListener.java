package VelbeVan;

/**
 * Receives output as it is produced, piece by piece.
 */
interface ChunkListener
{
    void onChunk(byte[] buffer, int offset, int length);
}
