package VelbeVan;

import java.io.IOException;

/**
* The header row (first record) of a file.
*
* <br><br><b>Properties</b><br>
*
* <table cellspacing="0" cellpadding="2" border="1">
* <tr><th bgcolor="#cccccc" align="left">Property</th><th bgcolor="#cccccc" align="left">Description</th></tr>
* <tr valign="top"><td>Flag</td><td>The flag byte read from the header.</td></tr>
* </table>
*/
public class HeaderRecord
{
	/** Create a new header record */
	public HeaderRecord()
	{
	}

	/** The flag read from the header */
	public byte getFlag()
	{
		return flag;
	}

	private int count = 0;
	private byte flag = 0;

	/**
	 * Reads a 4-byte count and then one flag byte. The return value is always 0 here.
	 */
	public int read(DataReader input) throws IOException
	{
		count = input.readInt();

		// Only the low 8 bits of the byte read are kept.
		flag = (byte)input.read();
		return 0;
	}
}
