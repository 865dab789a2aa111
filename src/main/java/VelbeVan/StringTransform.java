package VelbeVan;

/** A simple interface that can take a text value
* and produce a new value in return */
interface StringTransform
{
	/** Given an input string, transform as necessary and return a value */
	String transform(String value);
}
