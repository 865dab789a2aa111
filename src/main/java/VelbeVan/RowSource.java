package VelbeVan;

import java.util.List;

/**
 * An interface used to define a source of rows.
 */
public interface RowSource
{

	/**
	 * Execute the RowSource so it can be used to retrieve rows
	 *
	 * @throws Exception
	 */
	void execute() throws Exception;

	/**
	 * Fetch a List of rows represented as Record objects.
	 *
	 * @return List
	 * @throws Exception
	 */
	List<Record> fetchRows() throws Exception;

}
