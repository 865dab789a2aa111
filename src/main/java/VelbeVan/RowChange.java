package VelbeVan;

/** One row record that a ChangeCollector collects. */
public class RowChange
{
}
