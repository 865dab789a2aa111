package VelbeVan;

import java.io.ByteArrayInputStream;

/** Reads back what a DataWriter wrote: little-endian numbers and plain bytes. */
public class DataReader extends ByteArrayInputStream {
   /** The error code of data that ends too soon. */
   public static final int TRUNCATED = 203;

   public DataReader(byte[] data) {
      super(data);
   }

   public int readInt() {
      byte[] bytes = readBytes(4);
      return (bytes[0] & 255) | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
   }

   /** Fails with TRUNCATED when fewer bytes are left. */
   public byte[] readBytes(int count) {
      if (count < 0 || count > available()) {
         throw new CryptoException(TRUNCATED, "Cannot read " + count + " bytes: " + available() + " are left.");
      }
      byte[] bytes = new byte[count];
      read(bytes, 0, count);
      return bytes;
   }
}
