package VelbeVan;

/** A helper class, holds one parseable line of a settings file thats in the format of
* 
*   Key=Value or
*   Key[index]=Value or
*   Bare
* 
* Bare lines are those without an =.
*/
public class SettingLine
{
	/** The Name portion of the line */
	private String name = "";

	/** The parameter value, if defined, an empty string if not. */
	private String value = "";

	/** True if this is a bare setting line */
	private boolean bare = false;

	/** A cached parsed integer */
	private int cachedInt = -1;

	/** The cached index - if the key is of the form Testing[2]=4, stores the 2,
	 * "" otherwise */
	private String index = "";

	public SettingLine(String line)
	{
		this(line, false);
	}
	/**
	 * Create a new setting line object from the given text.
	 * @param line The line of text from the settings file.
	 */
	public SettingLine(String line, boolean stripBackslashes)
	{
		// Null or empty input leaves every field at its default: empty name and value, not bare,
		// and an empty index.
		if (line == null || line.length() == 0)
			return;

		// Only the first = splits the line, so "A=b=c" gives name "A" and value "b=c".
		int equalsAt = line.indexOf("=");
		if (equalsAt == -1)
		{
			bare = true;
			name = line.trim();
		}
		else
		{
			name = line.substring(0, equalsAt).trim();

			// A line ending in = keeps the empty value.
			if (equalsAt < line.length() - 1)
			{
				value = line.substring(equalsAt + 1).trim();
			}

			// The leading quote is always dropped, but the trailing one only when the value is
			// longer than one character, so a lone " becomes an empty value.
			if (value.startsWith("\""))
			{
				int length = value.length();
				char[] chars = value.toCharArray();
				if (length > 1 && chars[length - 1] == '\"')
					length--;
				value = value.substring(1, length);

				if (stripBackslashes)
				{
					StringBuffer sb = new StringBuffer();

					for (int i = 0; i < value.length(); i++)
					{
						// A backslash as the last character has nothing to escape and is kept. \r,
						// \n and \t become control characters, and any other escaped character is
						// copied without its backslash.
						if (value.charAt(i) == '\\' && i + 1 < value.length())
						{
							i++;
							if (value.charAt(i) == 'r')
								sb.append('\r');
							else if (value.charAt(i) == 'n')
								sb.append('\n');
							else if (value.charAt(i) == 't')
								sb.append('\t');
							else
								sb.append(value.charAt(i)); // just push in the character
						}
						else
							sb.append(value.charAt(i));
					}
					value = sb.toString();
				}
			}
		}

		// now split out the index
		int indexOf = name.indexOf("[");
		if (indexOf != -1)
		{
			// Without a closing ], the index runs to the end of the name, so "A[2" gives index "2"
			// and name "A".
			int lastIndexOf = name.indexOf("]", indexOf);
			{
				if (lastIndexOf < 0)
					lastIndexOf = name.length();
			}
			// Text after ] stays in the name, so "Key[ 2 ]x" gives index "2" and name "Keyx".
			if (lastIndexOf != indexOf)
				index = name.substring(indexOf + 1, lastIndexOf).trim();

			// remove it from the name
			name = name.substring(0, indexOf) + (lastIndexOf == name.length() ? "" : name.substring(lastIndexOf + 1));
		}
	}

	public int getInt()
	{
		// -1 means not yet parsed. A failed or negative parse leaves it negative, so every call
		// parses again.
		if (cachedInt < 0)
		{
			try
			{
				cachedInt = Integer.parseInt(index);
			}
			catch (Exception ex)
			{
			}
		}
		return cachedInt;
	}

	public String getIndex()
	{
		return index;
	}

	/** Returns true if this is a bare setting (one without =). */
	public boolean isBare()
	{
		return bare;
	}

	/** Returns true if this field matches the name portion of the setting. */
	public boolean matches(String matchValue)
	{
		return StringUtil.matchesPattern(this.name, matchValue);
	}

	/** Returns the name of the setting */
	public String getName()
	{
		return name;
	}

	/** Returns the value, which can be blank if not present. */
	public String getValue()
	{
		return value;
	}

	/** Returns the value, which can be blank if not present. */
	public String getText()
	{
		return value;
	}

	public boolean getBoolean() throws CryptoException
	{
		String lowerValue = value.toLowerCase().trim();
		// Accepts 1/yes/true and 0/no/false in any case. Anything else, including an empty value,
		// throws.
		if (lowerValue.equals("1") || lowerValue.equals("yes") || lowerValue.equals("true"))
			return true;
		else if (lowerValue.equals("0") || lowerValue.equals("no") || lowerValue.equals("false"))
			return false;
		else
			throw new CryptoException(202, "Error parsing boolean value \"" + name + "\": [" + value + "]");
	}

	public int getInteger() throws CryptoException
	{
		String lowerValue = value.toLowerCase().trim();
		if (lowerValue.equals("1") || lowerValue.equals("yes") || lowerValue.equals("true"))
			return 1;
		else if (lowerValue.equals("0") || lowerValue.equals("no") || lowerValue.equals("false"))
			return 0;
		else
		{
			try
			{
				// The yes/no words are checked first. After them, a "0x" prefix is read as hex, so
				// "0x1F" gives 31.
				if (lowerValue.startsWith("0x"))
					return (int) StringUtil.parseHex(lowerValue.substring(2));
				else
					return Integer.parseInt(lowerValue);
			}
			catch (Exception ex)
			{
				throw new CryptoException(202, "Error parsing integer value \"" + name + "\": [" + value + "]");
			}
		}
	}

	public long getLong() throws CryptoException
	{
		String lowerValue = value.toLowerCase().trim();
		try
		{
			if (lowerValue.startsWith("0x"))
				return StringUtil.parseHexLong(lowerValue.substring(2));
			else
				return Long.parseLong(lowerValue);
		}
		catch (Exception ex)
		{
			throw new CryptoException(202, "Error parsing long value \"" + name + "\": [" + value + "]");
		}
	}
}
