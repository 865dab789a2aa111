/*
 * Writes column metadata for tables, one row of properties per column through writer in addColumn.
 * execute lists the named tables, narrows them by the BaseId and BaseName settings when either is
 * set, and calls loadBase for each chosen table. loadBase fetches that table's field lists, writes
 * fixed system and typed columns, then sends a GET request with this loader as the handler. handle
 * receives each record, maps its field type to a SQL type name and writes one column or a group of
 * sub-columns. The baseId, tableName and schema fields hold the current table between loadBase and
 * those callbacks, so tables are processed one at a time.
 */
package VelbeVan;

import java.util.ArrayList;

public class TableSchemaLoader extends AbstractRequest implements RecordHandler, Describable
{
    /**
     * Set from BaseId in execute, overwritten by loadBase for each table, and used to build the
     * request URL.
     */
    private String baseId;
    /**
     * Joins the parts of thumbnail column names; read from the PathDelimiter setting.
     */
    private String pathDelimiter;
    /**
     * Written as BaseSchemaName on every column; the local variables of the same name in execute,
     * addFieldDefinitions and handle hide it.
     */
    private String tableName;
    /**
     * Field lists of the current table, built by loadBase and read while its records are handled.
     */
    private TableSchema schema;

    @Override
    public void execute(ConnectRequest config) throws AirtableException {
        // The method and path set here are reused by configureRequest for every table loaded.
        init(config);
        method = "GET";
        path = "/json/tables/";
        pathDelimiter = client.getSetting("PathDelimiter");
        ArrayList<TableInfo> tables = listTables();
        // With neither BaseId nor BaseName set, every named table is loaded.
        if (StringUtil.isNullOrEmpty(client.getSetting("BaseId"))
            && StringUtil.isNullOrEmpty(client.getSetting("BaseName"))) {
            for (TableInfo table : tables) {
                loadBase(table.get("other:baseid"),
                    table.getName());
            }
        } else {
            baseId = client.getSetting("BaseId");
            String tableName = StringUtil.defaultIfEmpty(client.getSetting("BaseName"), "");
            for (TableInfo table : tables) {
                // A table is loaded when its other:baseid matches BaseId or its name matches
                // BaseName; either match is enough, and each table is checked once.
                if (StringUtil.equal(table.get("other:baseid"), baseId)
                    || StringUtil.equal(table.getName(), tableName)) {
                    loadBase(table.get("other:baseid"),
                        table.getName());
                }
            }
        }
    }

    /**
     * Retrieves the tables that have a name.
     */
    private ArrayList<TableInfo> listTables() throws AirtableException {
        try {
            TableInfo[] tableInfos = client.fetchTables(null);
            ArrayList<TableInfo> tables = new ArrayList<TableInfo>();
            for (int i = 0; i < tableInfos.length; i++) {
                if (!StringUtil.isNullOrEmpty(tableInfos[i].getName())) {
                    tables.add(tableInfos[i]);
                }
            }
            return tables;
        } catch (Exception e) {
                 // Any failure while fetching or filtering becomes one fixed error message, and
                 // the cause is not passed on.
                 throw LocalizedMessages.createError("", "Failed to retrieve information about the specified schema.", new Object[0]);
        }
    }
    

    /**
     * The fields and schema must be set before configureRequest, because the records it brings in
     * are handled against schema and stamped with this.tableName.
     */
    private void loadBase(String baseId, String tableName) throws AirtableException {
        this.tableName = tableName;
        this.baseId = baseId;
        TableFieldInfo typedTableFields = client.fetchFields(null, baseId, null, false);
        FieldInfo[] typedFields = typedTableFields.getFields();
        TableFieldInfo schemaExtras = client.fetchSchemaExtras(null, baseId, null);
        FieldInfo[] viewFields = schemaExtras.getFields();
        // Combines typed and view fields into the fields, childTables, typedFields and linkedMap
        // collections the rest of this class reads.
        schema = new TableSchema(typedFields, viewFields);
        addFieldDefinitions();
        configureRequest();
    }
  
    private void addFieldDefinitions() throws AirtableException {
        // Every schema field gets the two system columns as a non-child table.
        for (FieldInfo field : schema.fields) {
            addSystemFields(field.getName(), false);
        }
        for (FieldInfo table : schema.childTables) {
            // Child tables get them too; their ChildTable property, false when missing, decides
            // the filter settings.
            addSystemFields(table.getName(),
                StringUtil.toBoolean(table.getProperty("ChildTable"), false));
        }
        // Each typed field is written as a table of its own, named after the field, with RowId and
        // ColumnName columns.
        for (FieldInfo field : schema.typedFields) {
            String tableName = field.getName();
            addColumn(tableName, false, false, false, false, false,
                "RowId", "string", "records_id", null, null, null);
            addColumn(tableName, false, false, false, false, false,
                "ColumnName", "string", "ColumnName", null, null, null);
            if (StringUtil.equal(field.getProperty("other:type"), "ATTACHMENTS")) {
                addColumn(tableName, false, false, false, false, false,
                    "FileName", "string", "filename", null, null, null);
                addColumn(tableName, false, false, false, false, false,
                "Size", "string", "size", null, null, null);
                addColumn(tableName, false, false, false, false, false,
                "Type", "string", "type", null, null, null);
                addColumn(tableName, false, false, false, false, false,
                "URL", "string", "url", null, null, null);
                // Nine columns, three sizes times three properties; with a delimiter of "." the
                // first is "thumbnails.full.height", and each name is also used as the alias.
                String prefix = "thumbnails";
                String[] sizes = new String[]{"full", "large", "small"};
                String[] properties = new String[]{"height", "url", "width"};
                for (int size = 0; size < sizes.length; size++) {
                    for (int property = 0; property < properties.length; property++) {
                        String columnName = prefix + pathDelimiter + sizes[size] + pathDelimiter + properties[property];
                        addColumn(tableName, false, false, false, false, false,
                            columnName, "string", columnName, null, null, null);
                    }
                }
            } else if (StringUtil.equal(field.getProperty("other:type"), "COLLABORATORS")) {
                addColumn(tableName, false, false, false, false, false,
                    "Name", "string", "name", null, null, null);
                addColumn(tableName, false, false, false, false, false,
                    "Email", "string", "email", null, null, null);                
            }
        }
    }
  
    /**
     * Internal_Id is a read-only key, filterable with operator list "=" only outside child tables;
     * on a child table it is not filterable and the list is empty. CreatedTime is read-only and
     * not filterable.
     */
    private void addSystemFields(String tableName, boolean childTable)
        throws AirtableException {
        addColumn(tableName, true, true, !childTable, false, false,
            "Internal_Id", "string", "id", "id",
            childTable ? "" : "=", "The row\'s internal id.");
        addColumn(tableName, false, true, false, false, false,
            "CreatedTime", "timestamp", "createdTime",
            "createdTime", null, "Timestamp specifying when the field was created.");
    }
    
    private void configureRequest() throws AirtableException {
        // Example: baseId "b1" gives baseUrl followed by "meta/bases/b1/tables"; an empty baseId
        // falls back to the BaseId setting.
        url = baseUrl + "meta/bases/"
            + StringUtil.defaultIfEmpty(baseId, client.getSetting("BaseId")) + "/tables";
        // Three named values are mapped to paths under /json/tables/fields, which is added before
        // the /json/tables/ path set in execute.
        request.addPath("/json/tables/fields");
        request.put("FieldId", "/json/tables/fields/id");
        request.put("FieldName", "/json/tables/fields/name");
        request.put("FieldDescription", "/json/tables/fields/description");
        request.setUrl(url);
        request.addPath(path);
        request.setMethod(method);
        // This loader is passed as the handler argument, so the records reach handle.
        send(connection, this, request);
    }
    
    @Override
    public void handle(Record record) throws AirtableException {
        String tableName = record.get("id");
        String fieldId = record.get("fieldId");
        String fieldName = record.get("fieldName");
        String dataType = record.get("type");
        String sqlType = toSqlType(dataType);
        String description = buildDescription(fieldName, record.get("fieldDescription"));
        String columnName = getColumnName(fieldName, fieldId);
        if (isSpecialType(dataType)) {
            addTypedColumns(columnName, fieldName, dataType, fieldId, tableName);
        } else {
            addLinkedColumns(columnName, sqlType, fieldId, description, isComputedType(dataType), tableName, true);
        }
    }
    
    /**
     * Each special type becomes fixed sub-columns named after the column and aliased after the
     * field id. Example: column "Owner" with field id "f1" of type createdBy gives Owner.ID,
     * Owner.Email, Owner.Name and Owner.ProfilePicUrl, aliased f1.id, f1.email, f1.name and
     * f1.profilePicUrl, none with isField.
     */
    private void addTypedColumns(String columnName, String fieldName,
            String dataType, String fieldId, String tableName) throws AirtableException {
        if (StringUtil.equal(dataType, "button")) {
            addLinkedColumns(columnName + ".Label", "string", fieldId + ".label",
                buildDescription(fieldName, "The label of the button."), false, tableName, false);
            addLinkedColumns(columnName + ".URL", "string", fieldId + ".url",
                buildDescription(fieldName, "URL the button opens, or URL of the block that the button opens."),
                false, tableName, false);
        } else if (StringUtil.equal(dataType, "barcode")) {
            addLinkedColumns(columnName + ".Text", "string", fieldId + ".text",
                buildDescription(fieldName, "The text value of the barcode."), false, tableName, false);
            addLinkedColumns(columnName + ".Type", "string", fieldId + ".type",
                buildDescription(fieldName, "The type of barcode."), false, tableName, false);
        } else if (StringUtil.containsIgnoreCase(new String[]{
              "createdBy", "lastModifiedBy", "singleCollaborator"}, dataType, true)) {
            addLinkedColumns(columnName + ".ID", "string", fieldId + ".id",
                buildDescription(fieldName, "The user's ID."), false, tableName, false);
            addLinkedColumns(columnName + ".Email", "string", fieldId + ".email",
                buildDescription(fieldName, "The user's email."), false, tableName, false);
            addLinkedColumns(columnName + ".Name", "string", fieldId + ".name",
                buildDescription(fieldName, "The user's name."), false, tableName, false);
            addLinkedColumns(columnName + ".ProfilePicUrl", "string", fieldId + ".profilePicUrl",
                buildDescription(fieldName, "The URL to the user's profile picture."), false, tableName, false);
        }
    }
    
    /**
     * Adds the column to every schema field whose other:internalname equals tableName. It then
     * adds it to each linked entry of that field whose VisibleFieldIds is empty or contains
     * aliasName as a word. req is passed as addColumn's isLinked flag.
     */
    private void addLinkedColumns(String columnName, String dataType,
            String aliasName, String description, boolean selectOnly, String tableName, boolean req)
            throws AirtableException {
        for (int i = 0; i < schema.fields.length; i++) {
            FieldInfo field = schema.fields[i];
            if (StringUtil.equal(tableName, field.getProperty("other:internalname"))) {
                addColumn(field.getName(), false, false, false,
                    selectOnly, req, columnName, dataType, aliasName, null,
                    null, description);
                for (FieldInfo typedColumn : schema.linkedMap.get(field)) {
                    String viewIds = typedColumn.getProperty("VisibleFieldIds");
                    if (StringUtil.isNullOrEmpty(viewIds)
                        || StringUtil.containsWord(viewIds, aliasName, false)) {
                        addColumn(typedColumn.getName(), false, false, false,
                            selectOnly, req, columnName, dataType, aliasName, null,
                            null, description);
                    }
                }
            }
        }
    }

    /**
     * Writes one column as a row of properties, then moves the writer on with next(); the five
     * flags must be passed as key, read-only, filterable, select-only and linked, in that order.
     */
    private void addColumn(String tableName, boolean key, boolean readonly,
      boolean filterable, boolean selectOnly, boolean isLinked, String columnName, String dataTypeName,
      String aliasName, String operatorName, String supportedOps, String description)
      throws AirtableException {
        writer.put("TableName", tableName);
        writer.put("BaseSchemaName", this.tableName);
        writer.put("BaseCatalogName", client.getCatalogName());
        writer.put("IsKey", "" + key);
        writer.put("IsReadOnly", "" + readonly);
        writer.put("ColumnName", columnName);
        writer.put("DataTypeName", dataTypeName);
        writer.put("Description", description);
        writer.put("other:internalname", aliasName);
        writer.put("other:filterable", "" + filterable);
        writer.put("other:filtername", operatorName);
        writer.put("other:aggregate", "" + selectOnly);
        writer.put("other:supportedoperators", supportedOps);
        // isField is put only when isLinked is true.
        if (isLinked) {
            writer.put("isField", "true");
        }
        writer.next();
    }

    /**
     * The five types that addTypedColumns splits into sub-columns.
     */
    private boolean isSpecialType(String dataType) {
        return StringUtil.containsIgnoreCase(new String[]{"barcode", "button",
                "createdBy", "lastModifiedBy", "singleCollaborator"}, dataType, true);
    }

    /**
     * Types whose columns are marked select-only through other:aggregate.
     */
    private boolean isComputedType(String dataType) {
        return StringUtil.containsIgnoreCase(new String[]{"formula", "multipleLookupValues",
                "multipleRecordLinks", "multipleSelects", "rollup", "externalSyncSource",
                "multipleAttachments", "multipleCollaborators"}, dataType, true);
    }

    private String toSqlType(String dataType) {
        // The type is normalized first. Example: "rating" gives tinyint, "currency" gives decimal,
        // and any type not matched gives string.
        dataType = StringUtil.normalize(dataType);
        if (StringUtil.containsIgnoreCase(new String[]{
            "count", "autonumber"}, dataType, true)) {
            return "int";
        } else if (StringUtil.equal("checkbox", dataType)) {
            return "bool";
        } else if (StringUtil.equal(dataType, "rating")) {
            return "tinyint";
        } else if (StringUtil.containsIgnoreCase(new String[]{
            "percent", "number", "duration"}, dataType, true)) {
            return "double";
        } else if (StringUtil.equal("currency", dataType)) {
            return "decimal";
        } else if (StringUtil.equal("date", dataType)) {
            return "date";
        } else if (StringUtil.containsIgnoreCase(new String[]{
            "dateTime", "createdTime", "lastModifiedTime"}, dataType, true)) {
            return "timestamp";
        } else {
            return "string";
        }
    }

    @Override
    public String describe() { return null; }
}
