/*
 * Base for byte writers that write numbers low byte first. Subclasses supply writeBytes and
 * toByteArray. Each integer write fills a shared scratch buffer and passes its first bytes to
 * writeBytes, so an implementation must copy the bytes before the next write. Floats and doubles
 * are taken from ByteBuffer's big-endian encoding and reversed.
 */
package VelbeVan;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class LittleEndianWriter {
   /**
    * Scratch space reused by each integer write; at most 8 of its 255 bytes are used at once.
    */
   private byte[] buffer = new byte[255];

   protected LittleEndianWriter() {
   }

   public abstract void writeBytes(byte[] bytes, int offset, int length) throws IOException;

   public abstract byte[] toByteArray() throws IOException;

   public void writeByte(int i) throws IOException {
      // Masking keeps the low 8 bits, so 0x1234 writes 0x34.
      this.buffer[0] = (byte)(255 & i);
      this.writeBytes(this.buffer, 0, 1);
   }

   public void writeShort(int i) throws IOException {
      this.buffer[0] = (byte)(255 & i);
      // 0x1234 writes 34 and then 12.
      this.buffer[1] = (byte)(255 & i >>> 8);
      this.writeBytes(this.buffer, 0, 2);
   }

   /**
    * Bits above 23 are dropped, so 0x01020304 writes 04 03 02.
    */
   public void writeMedium(int i) throws IOException {
      this.buffer[0] = (byte)(255 & i);
      this.buffer[1] = (byte)(255 & i >>> 8);
      this.buffer[2] = (byte)(255 & i >>> 16);
      this.writeBytes(this.buffer, 0, 3);
   }

   public void writeInt(int i) throws IOException {
      this.buffer[0] = (byte)(255 & i);
      this.buffer[1] = (byte)(255 & i >>> 8);
      this.buffer[2] = (byte)(255 & i >>> 16);
      this.buffer[3] = (byte)(255 & i >>> 24);
      this.writeBytes(this.buffer, 0, 4);
   }

   public void writeLong(long i) throws IOException {
      // The shifts work on a long, so bits above 31 are written as well.
      this.buffer[0] = (byte)(255L & i);
      this.buffer[1] = (byte)(255L & i >>> 8);
      this.buffer[2] = (byte)(255L & i >>> 16);
      this.buffer[3] = (byte)(255L & i >>> 24);
      this.buffer[4] = (byte)(255L & i >>> 32);
      this.buffer[5] = (byte)(255L & i >>> 40);
      this.buffer[6] = (byte)(255L & i >>> 48);
      this.buffer[7] = (byte)(255L & i >>> 56);
      this.writeBytes(this.buffer, 0, 8);
   }

   public void writeBytes(byte[] bytes) throws IOException {
      this.writeBytes(bytes, 0, bytes.length);
   }

   /**
    * Returns the number of encoded bytes, which can differ from value.length() for multi-byte
    * charsets.
    */
   public int writeString(String value, Charset charset) throws IOException {
      byte[] bytes = stringToBytes(value, charset);
      this.writeBytes(bytes);
      return bytes.length;
   }

   public void writeFloat(float value) throws IOException {
      byte[] bytes = floatToBytes(value);
      // ByteBuffer is big-endian by default, so reversing gives little-endian: 1.0f is written as
      // 00 00 80 3F.
      this.writeBytes(reverseBytes(bytes));
   }

   public void writeDouble(double value) throws IOException {
      byte[] bytes = doubleToBytes(value);
      this.writeBytes(reverseBytes(bytes));
   }

   public static byte[] floatToBytes(float value) throws IOException {
      return ByteBuffer.allocate(4).putFloat(value).array();
   }

   public static byte[] doubleToBytes(double value) throws IOException {
      return ByteBuffer.allocate(8).putDouble(value).array();
   }

   public static byte[] stringToBytes(String value, Charset encoding) throws IOException {
      if (value == null) {
         return null;
      } else {
         try {
            // The charset is looked up by its name, and any encoding error becomes an IOException
            // with the original exception as its cause.
            return value.getBytes(encoding.name());
         } catch (Exception ex) {
            throw new IOException(null, ex);
         }
      }
   }

   /**
    * Always throws: when an exception is given, its message is kept but not its cause; when none
    * is given, a fixed message is used.
    */
   protected void handleError(Exception ex) throws IOException {
      if (ex != null) {
         throw new IOException(ex.getMessage());
      } else {
         throw new IOException("Cannot write bytes to the stream.");
      }
   }

   /**
    * Returns a new array in reverse order and leaves the input unchanged.
    */
   public static byte[] reverseBytes(byte[] bytes) throws IOException {
      byte[] reversedBuffer = new byte[bytes.length];
      int idx = bytes.length - 1;

      for (byte b : bytes) {
         reversedBuffer[idx--] = b;
      }

      return reversedBuffer;
   }
}
