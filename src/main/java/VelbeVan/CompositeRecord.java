package VelbeVan;

/** An ASN.1 sequence that holds three elements.
*/
class CompositeRecord extends Asn1Object
{
	/** The first element. */
	FieldCodec leading = new FieldCodec();

	/** The second element. */
	FieldCodec middle = new FieldCodec();

	/** The third element. */
	FieldCodec trailing = new FieldCodec();

	/** Default record constructor. */
	public CompositeRecord()
	{
		// SEQUENCE tag
		tag = 48;
	}

	@Override
	public void encode(DerEncoder output) throws CryptoException
	{
		DerEncoder myEncoder = new DerEncoder();

		// The elements are encoded in this order into a separate encoder and then wrapped in one
		// SEQUENCE header, so the body length is known before the header is written.
		leading.encode(myEncoder);
		middle.encode(myEncoder);
		trailing.encode(myEncoder);

		// now encode me
		myEncoder.wrap(tag);

		output.write(myEncoder.toByteArray());
	}

	@Override
	protected int decodeBody(byte[] bytes, int index)
	{
		// Decoding stops at the first element that is not decoded and returns its position without
		// calling finishDecode.
		int at = leading.decode(bytes, index);
		if (!leading.decoded)
			return at;

		at = middle.decode(bytes, at);
		if (!middle.decoded)
			return at;

		at = trailing.decode(bytes, at);
		if (!trailing.decoded)
			return at;

		return finishDecode(bytes, at);
	}
}
