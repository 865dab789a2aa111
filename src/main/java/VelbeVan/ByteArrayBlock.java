/*
 * Holds a type code and a byte payload, read from or written to the layout int type, int length,
 * then that many bytes.
 */
package VelbeVan;

/** A private helper class holding a typed block of bytes */
class ByteArrayBlock
{
	public int type = 0;
	public byte[] data = ByteArrays.EMPTY_BYTES;

	ByteArrayBlock(DataReader block)
	{
		type = block.readInt();
		data = block.readBytes(block.readInt());
	}

	public ByteArrayBlock()
	{
		this.type = 0;
	}

	public ByteArrayBlock(int type, byte[] data)
	{
		this.type = type;
		this.data = data;
	}

	public byte[] serialize() throws java.io.IOException
	{
		DataWriter os = new DataWriter();

		os.writeInt(type);
		// A null payload serializes as length 0 with no bytes following.
		int length = data == null ? 0 : data.length;
		os.writeInt(length);

		if (length > 0)
			os.write(data);

		return os.toByteArray();
	}
}
