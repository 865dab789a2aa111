package VelbeVan;

/**
* An internal helper class used to hold a pair of integer values.
*/
class IntPair
{
	/** Make a new pair */
	public IntPair()
	{
	}

	/**
	 * Both ends default to 0. Nothing here keeps start at or below end.
	 */
	int start;
	int end;
}
