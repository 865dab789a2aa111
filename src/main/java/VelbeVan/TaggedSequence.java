/*
 * Encodes and decodes a tag 48 value holding a required integer body, followed by up to two
 * optional integers tagged 128 and 129. encode writes the contents into a separate encoder and
 * wraps them with the outer tag. decodeBody reads the fields in the same order, creating each
 * optional field only when the next tag matches.
 */
package VelbeVan;

class TaggedSequence extends Asn1Object
{
    IntegerField body = new IntegerField();
    /**
     * Null until set or decoded; a null optional field is left out of the encoding.
     */
    IntegerField optionalFirst;
    IntegerField optionalSecond;

    public TaggedSequence()
    {
        tag = 48;
    }

    @Override
    public void encode(DerEncoder output)
        throws CryptoException
    {
        // Contents go into their own encoder so wrap can put the outer tag around all of them.
        DerEncoder contents = new DerEncoder();
        body.encode(contents);
        if (optionalFirst != null) {
          // The tag is set on every encode, so a field created elsewhere is always written with
          // 128 whatever tag it had.
          optionalFirst.setTag(128);
          optionalFirst.encode(contents);
        }
        if (optionalSecond != null) {
          optionalSecond.setTag(129);
          optionalSecond.encode(contents);
        }
        contents.wrap(tag);
        output.write(contents.toByteArray());
    }

    @Override
    protected int decodeBody(byte[] data, int offset)
    {
        int pos = body.decode(data, offset);
        // Optional fields are checked in encode order, so a 128 field that comes after a 129 field
        // is not read here.
        if (hasTag(data, pos)
            && tagAt(data, pos) == 128) {
            optionalFirst = new IntegerField();
            optionalFirst.setTag(128);
            pos = optionalFirst.decode(data, pos);
        }
        if (hasTag(data, pos)
            && tagAt(data, pos) == 129) {
            optionalSecond = new IntegerField();
            optionalSecond.setTag(129);
            pos = optionalSecond.decode(data, pos);
        }
        // finishDecode receives the position just after the last field read.
        return finishDecode(data, pos);
    }
}
