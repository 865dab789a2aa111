package VelbeVan;

/** A column of a result, by name. */
public class ColumnDescriptor
{
	private final String name;

	public ColumnDescriptor(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
