/*
 * Streams input bytes through a Deflater and passes the chunks it produces to a ChunkListener,
 * counting them in bytesWritten. process is a state machine: 0 creates the deflater and falls into
 * 3, which feeds every available input byte to it; 1 finishes the deflater and moves to 2, where
 * calls do nothing. The encoder hands itself to each Deflater as its OutputSink, so write is where
 * produced chunks arrive.
 */
package VelbeVan;

class GzipStreamEncoder extends EncoderBase implements OutputSink
{
  private int    windowBits  = 16;
  private Deflater  deflater    = null;
  private ChunkListener  output      = null;

  public GzipStreamEncoder(int paramWindowBits)
  {
    windowBits = paramWindowBits;
    state = 0;
    checksum = new StreamChecksum();
    reset();
  }


  @Override
  @SuppressWarnings("fallthrough")
  public int process(final byte[] buffer, int ofs, final int len) throws CryptoException
  {
    try
    {
      switch (state)
      {
      case 1:
        // finish the deflater and move to the done state
        if (deflater == null)
          deflater = new Deflater(
            null, windowBits, this, len);
        deflater.finish();
        state = 2;
        return 0;
  
      case 0:
        // first call: create the deflater, then encode the input
        state = 3;
  
        // A len of zero or less falls back to a size argument of 4096.
        deflater = new Deflater(
          null, windowBits, this, len > 0? len : 4096);
        // fall through
      case 3:
      {
        if (isInputEmpty())
          return 0;
        int value = 0;
        while ((value = readByte()) != -1)
          deflater.write(value);
        return 0;
      }
      default: ;
      }
  
      return 0;
    }
    catch (Exception ex)
    {
      throw new CryptoException(104,
		  "Error encoding data.");
    }
  }

  public void setOutput(ChunkListener paramOutput)
  {
    output = paramOutput;
  }

  @Override
  public void write(final byte[] buffer, int ofs, int len)
  {
    if (output != null)
    {
      try
      {
        output.onChunk(buffer, ofs, len);
      }
      catch (Exception ex)
      {}
    }
    // Counted even when no listener is set or the listener throws.
    bytesWritten += len;
  }

}
