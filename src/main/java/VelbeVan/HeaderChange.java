package VelbeVan;

/** One header record that a ChangeCollector collects. */
public class HeaderChange
{
}
