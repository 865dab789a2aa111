package VelbeVan;

/** A structure used to store a tagged integer
* value.
*/
class IntegerField extends Asn1Object
{
	/** The actual value */
	int value;

	/** Default CTOR */
	public IntegerField()
	{
		// TAG_INTEGER
		tag = 2;
	}

	@Override
	public void encode(DerEncoder output) throws CryptoException
	{
		output.writeInteger(value, tag);
	}

	@Override
	protected void parseValue()
	{
		// we can only read 32 bit integers
		if (length > 4)
			throw new CryptoException(446, "Error decoding.");

		// get the sign bit correctly
		value = ((content[0] & 0x80) != 0) ? -1 : 0;

		// The value starts at -1 when the high bit is set, so the shifts sign-extend. A single
		// byte 0xFF gives -1 and 0x7F gives 127.
		for (int i = 0; i < length; i++)
			value = (value << 8) | (content[i] & 0xff);
	}
}
