/*
 * Compresses data in steps through one DeflaterStream that writes into a ByteSink. Static helpers
 * add or strip the four-byte sync-flush trailer at the end of a compressed block.
 */
package VelbeVan;

class DeflateCodec {
   private static final byte[] SYNC_FLUSH_TRAILER = new byte[]{0, 0, -1, -1};
   private ByteSink outputBuffer = null;
   private DeflaterStream deflater = null;

   public DeflateCodec() {
      this.outputBuffer = new ByteSink();
      this.deflater = new DeflaterStream(this.outputBuffer);
   }

   /**
    * A flush between calls makes the output written so far decodable. Passing endStream closes the
    * deflate stream, so no more input can follow.
    */
   public byte[] compress(byte[] input, int offset, int length, boolean endStream) {
      try {
         this.deflater.write(input, offset, length);
         if (endStream) {
            this.deflater.close();
         } else {
            this.deflater.flush();
         }

         return this.outputBuffer.toByteArray();
      } catch (Exception ex) {
         throw new CryptoException(0, "Failed to compress the data: " + StringUtil.getErrorMessage(ex));
      }
   }

   /**
    * Strips the trailer when it is present and otherwise appends a single zero byte, so a 10-byte
    * array without the trailer comes back as 11 bytes ending in 0. Null or empty input is returned
    * unchanged.
    */
   public static byte[] decodeTrailer(byte[] output) {
      if (output != null && output.length != 0) {
         byte[] result;
         if (ByteArrays.endsWith(output, SYNC_FLUSH_TRAILER)) {
            return ByteArrays.copy(output, 0, output.length - 4);
         } else {
            result = new byte[output.length + 1];
            System.arraycopy(output, 0, result, 0, output.length);
            result[output.length] = 0;
            return result;
         }
      } else {
         return output;
      }
   }

   /**
    * Appends the trailer only when it is missing, so calling this twice adds it once. Null passes
    * through unchanged, and an empty array becomes just the four trailer bytes.
    */
   public static byte[] appendTrailer(byte[] input) {
      if (input != null && !ByteArrays.endsWith(input, SYNC_FLUSH_TRAILER)) {
         byte[] result = new byte[input.length + 4];
         System.arraycopy(input, 0, result, 0, input.length);
         System.arraycopy(SYNC_FLUSH_TRAILER, 0, result, input.length, 4);
         return result;
      } else {
         return input;
      }
   }
}
