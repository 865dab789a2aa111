package VelbeVan;

/**
* A type safe wrapper for a list that holds a set of byte[]
* values.
*/
class ByteArrayList extends ValueListBase
{
	/** Returns the byte[] at a given position. */
	public byte[] getBytes(int position)
	{
		// Throws ClassCastException if the item at that position is not a byte[].
		return (byte[])values.get(position);
	}
}
