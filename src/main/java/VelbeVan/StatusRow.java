package VelbeVan;

/** A row of a sync status table: its values by column name, keyed by TableName and RowId. */
public class StatusRow extends AbstractRecord {
}
