package VelbeVan;

/** A LittleEndianWriter whose byte sink is a ByteSink. */
public class DataWriter extends LittleEndianWriter {
   private final ByteSink sink = new ByteSink();

   @Override
   public void writeBytes(byte[] bytes, int offset, int length) {
      sink.write(bytes, offset, length);
   }

   public void write(byte[] bytes) {
      writeBytes(bytes, 0, bytes.length);
   }

   /** The bytes written since the last call. */
   @Override
   public byte[] toByteArray() {
      return sink.toByteArray();
   }
}
