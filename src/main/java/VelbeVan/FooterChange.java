package VelbeVan;

/** One footer record that a ChangeCollector collects. */
public class FooterChange
{
}
