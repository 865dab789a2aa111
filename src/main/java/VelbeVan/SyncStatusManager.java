/*
 * Keeps a sync status table and a backup table in the connected base, and picks a versioned
 * StatusHandler by letting each one test the table info. sync reads the status row for a table and
 * row id from the backup table and writes it to the status table. It creates a latest-version
 * status table whenever it holds no handler for it. When the status table is an older version,
 * sync first drops any existing backup, copies the status table to the backup and reads from that
 * copy. isUpgradeNeeded reports whether the status table exists but is not the latest version.
 */
package VelbeVan;

public class SyncStatusManager {
   private static String STATUS_TABLE_NAME = "CDATA_SYNC_STATUS";
   private static String STATUS_BACKUP_TABLE_NAME = "CDATA_SYNC_STATUS_BACKUP";

   private ConnectRequest connection;
   private MetadataClient client;
   private TableRef statusTable;
   private TableRef backupTable;
   private ExecutionContext context;

   /**
    * Order matters: findHandler takes the first handler that matches, and latestHandler uses index
    * 0 as the version to create.
    */
   private static StatusHandler[] handlers = new StatusHandler[] {
      new StatusHandler1(), new StatusHandler2(),
      new StatusHandler3(), new StatusHandler4()
   };

   static StatusHandler latestHandler() {
      return handlers[0];
   }

   /**
    * Both table references share the connection's base id and API key and differ only in table
    * name.
    */
   public SyncStatusManager(ConnectRequest connection, MetadataClient client, ExecutionContext ec) {
      this.connection = connection;
      this.context = ec;
      this.client = client;
      String baseId = this.connection.getBaseId();
      String apiKey = this.connection.getApiKey();
      this.statusTable = new TableRef(baseId, apiKey, STATUS_TABLE_NAME);
      this.backupTable = new TableRef(baseId, apiKey, STATUS_BACKUP_TABLE_NAME);
   }

   /**
    * Returns 1 when a status row was found and written, and 0 otherwise. A failing step is
    * rethrown with a message that names it.
    */
   public int sync(SyncRequest request, String tableName, String rowId) throws Exception {
      StatusRow row = null;
      int count = 0;
      StatusHandler handler = findHandler(this.statusTable);
      // With no status table, a row can come only from the backup, and applyStatus with a null
      // handler creates the status table.
      if (handler == null) {
         StatusHandler backup = findHandler(this.backupTable);
         if (backup != null) {
            try {
               row = backup.findRow(request, tableName, rowId);
            } catch (Exception ex) {
               throw new Exception("Unable to query the status table.", ex);
            }
            if (row != null) {
               try {
                  count = applyStatus(handler, row, request, tableName, rowId);
               } catch (Exception ex) {
                  throw new Exception("Unable to update the '" + STATUS_TABLE_NAME + "' table.", ex);
               }
            }
         }
      } else if (handler.isLatestVersion()) {
         StatusHandler backup = findHandler(this.backupTable);
         if (backup != null) {
            try {
               row = backup.findRow(request, tableName, rowId);
            } catch (Exception ex) {
               throw new Exception("Unable to query the status table.", ex);
            }
            if (row != null) {
               try {
                  count = applyStatus(handler, row, request, tableName, rowId);
               } catch (Exception ex) {
                  throw new Exception("Unable to update the '" + STATUS_TABLE_NAME + "' table.", ex);
               }
            }
         }
      } else {
         StatusHandler backup = findHandler(this.backupTable);
         if (backup != null) {
            // Any existing backup is dropped before the status table is copied over it.
            backup.dropTable();
            backup = null;
         }

         try {
            backup = backupAndUpgrade(handler);
            // Clearing the handler makes applyStatus create a latest-version table instead of
            // throwing on the old version.
            handler = null;
         } catch (Exception ex) {
            throw new Exception("Failed to backup the old status row.", ex);
         }

         try {
            // The row is read from the backup copy, through a handler of the old version.
            row = backup.findRow(request, tableName, rowId);
         } catch (Exception ex) {
            throw new Exception("Unable to query the status table.", ex);
         }
         if (row != null) {
            try {
               count = applyStatus(handler, row, request, tableName, rowId);
            } catch (Exception ex) {
               throw new Exception("Unable to update the '" + STATUS_TABLE_NAME + "' table.", ex);
            }
         }
      }

      return count;
   }

   public boolean isUpgradeNeeded() {
      StatusHandler handler = findHandler(this.statusTable);
      return handler != null && !handler.isLatestVersion();
   }

   /**
    * Returns null when listing the table throws or no handler matches; otherwise returns the first
    * matching handler, opened on tableRef.
    */
   private StatusHandler findHandler(TableRef tableRef) {
      TableInfo[] tables = null;
      try {
         tables = this.client.getTables(tableRef.getBaseId(), tableRef.getApiKey(),
            tableRef.getTableName(), null);
      } catch (Exception e) {
         return null;
      }

      StatusHandler handler = null;
      StatusHandler res = null;
      for (int i = 0; i < handlers.length; ++i) {
         handler = handlers[i];
         if (handler.matches(tables)) {
            res = handler.open(this.connection,
               this.client, tableRef, this.context);
            break;
         }
      }

      return res;
   }

   /**
    * With a null handler, opens the latest version on the status table, creates the table and
    * inserts the row. With a latest-version handler, updates the row when one exists for the table
    * and row id, and inserts it otherwise. An older version is rejected.
    */
   private int applyStatus(StatusHandler handler, StatusRow row, SyncRequest request, String tableName, String rowId) throws Exception {
      if (handler == null) {
         StatusHandler created = latestHandler().open(this.connection,
            this.client, this.statusTable, this.context);
         created.createTable();
         created.insertRow(row);
      } else if (handler.isLatestVersion()) {
         StatusRow latestRow = handler.findRow(request, tableName, rowId);
         if (latestRow != null) {
            handler.updateRow(row);
         } else {
            handler.insertRow(row);
         }
      } else {
         throw new Exception("Internal error: The '" + STATUS_TABLE_NAME
            + "' table is not the latest version.");
      }

      return 1;
   }

   /**
    * Copies the status table to the backup table and returns the same handler version opened on
    * the backup. A missing handler or one that is already the latest is rejected.
    */
   private StatusHandler backupAndUpgrade(StatusHandler handler) throws Exception {
      if (handler == null) {
         throw new Exception("Internal error: The '" + STATUS_TABLE_NAME
            + "' table does not exist.");
      } else if (handler.isLatestVersion()) {
         throw new Exception("Internal error: The '" + STATUS_TABLE_NAME
            + "' table is already the latest version.");
      } else {
         TableMigrator.copyTable(this.client,
            this.statusTable, this.backupTable);

         return handler.open(this.connection,
            this.client, this.backupTable, this.context);
      }
   }
}
