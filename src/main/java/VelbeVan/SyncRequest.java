package VelbeVan;

/** The sync a status row is looked up for; every sync reads the status tables the same way. */
public class SyncRequest {
}
