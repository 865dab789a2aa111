/*
 * Keeps the two Adler-32 running sums across update calls; getValue packs sum2 above sum1, and
 * toBytes writes that value big-endian.
 */
package VelbeVan;

public class Adler32Checksum implements Checksum
{
  int  modulus  = 65521;		// largest prime number smaller than 65536
  int sum1 		= 1;
  int sum2 		= 0;


  @Override
  public void update(byte[] buffer, int offset, int len)
  {
    for (int i = offset; i < offset + len; i++)
    {
      // & 0xFF reads byte 0x80 as 128, not -128.
      sum1 = (sum1 + (buffer[i] & 0xFF)) % modulus;
      sum2 = (sum2 + sum1) % modulus;
    }
  }

  @Override
  public long getValue()
  {
    return ((long) sum2 << 16) + sum1;
  }

  public byte[] toBytes()
  {
    long checksum = getValue();
    byte[] result = new byte[4];
    for (int i = 0; i < 4; i++)
      result[i] = (byte) ((checksum >> (24 - i * 8)) & 0xFF);
    return result;
  }
}
