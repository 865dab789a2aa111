package VelbeVan;

/**
* An internal helper class to hold a pair of flags.
*/
class FlagPair
{
	/** Make a new flag pair */
	public FlagPair()
	{
	}

	/** Set if the ReadOnly flag is set */
	public boolean readOnly = false;

	/** Set if the Hidden flag is set */
	public boolean hidden = false;
}
