/*
 * Encodes and decodes a DER structure with tag 48, a SEQUENCE, that holds two FieldCodec children
 * in a fixed order.
 */
package VelbeVan;

class CompositeFieldCodec extends Asn1Object {
   FieldCodec firstPart = new FieldCodec();
   FieldCodec secondPart = new FieldCodec();

   public CompositeFieldCodec() {
      this.tag = 48;
   }

   @Override
   public void encode(DerEncoder encoder) throws CryptoException {
      // The children go into a separate encoder first, so wrap can put the tag and the total
      // length in front of them before the bytes reach the outer encoder.
      DerEncoder childEncoder = new DerEncoder();
      this.firstPart.encode(childEncoder);
      this.secondPart.encode(childEncoder);
      childEncoder.wrap(this.tag);
      encoder.write(childEncoder.toByteArray());
   }

   @Override
   protected int decodeBody(byte[] bytes, int offset) {
      int index = this.firstPart.decode(bytes, offset);
      // Decoding stops at the first child that does not decode and returns the index reached, so
      // finishDecode runs only after both parts have decoded.
      if (!this.firstPart.decoded) {
         return index;
      } else {
         index = this.secondPart.decode(bytes, index);
         return !this.secondPart.decoded ? index : this.finishDecode(bytes, index);
      }
   }
}
