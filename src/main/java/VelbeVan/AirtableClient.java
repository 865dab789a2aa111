package VelbeVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a connection's bases and their schemas from the service. The entries of a base's schema:
 * each table (other:internalname its id); each view, named table_view (ChildTable false, ViewName,
 * VisibleFieldIds, other:internalname the table's id); and each attachments or collaborators field
 * as a child table, named table_field (ChildTable true, other:type ATTACHMENTS or COLLABORATORS,
 * InternalName the table's id, other:internalname the field's id). Every entry has other:baseid.
 */
public class AirtableClient
{
    private final ConnectRequest connection;

    public AirtableClient(ConnectRequest connection) {
        this.connection = connection;
    }

    public String getSetting(String name) {
        return connection.getParameter(name);
    }

    /** The catalog the bases are listed under: the Catalog setting. */
    public String getCatalogName() {
        return connection.getParameter("Catalog");
    }

    /**
     * The bases BaseSchemaReader lists, each as a table named after it with its other:baseid; none
     * for a catalog other than this client's (null is this client's).
     */
    public TableInfo[] fetchTables(String catalog) throws AirtableException {
        List<TableInfo> bases = new ArrayList<TableInfo>();
        if (catalog == null || StringUtil.equal(catalog, getCatalogName())) {
            BaseSchemaReader reader = new BaseSchemaReader();
            reader.execute(connection);
            for (Record row : reader.writer.getRows()) {
                TableInfo base = new TableInfo(row.get("BaseSchemaName"));
                base.put("other:baseid", row.get("other:baseid"));
                bases.add(base);
            }
        }
        return bases.toArray(new TableInfo[0]);
    }

    /**
     * The tables of the base whose id is schema (null: the BaseId setting's base); with extras, its
     * views and child tables too. Only the entries named table, unless table is null.
     */
    public TableFieldInfo fetchFields(String catalog, String schema, String table, boolean extras)
        throws AirtableException {
        return select(schema, table, true, extras);
    }

    /** The views and child tables of the base whose id is schema, as fetchFields selects them. */
    public TableFieldInfo fetchSchemaExtras(String catalog, String schema, String table) throws AirtableException {
        return select(schema, table, false, true);
    }

    private TableFieldInfo select(String schema, String table, boolean tables, boolean extras)
        throws AirtableException {
        List<FieldInfo> found = new ArrayList<FieldInfo>();
        for (FieldInfo entry : readSchema(schema)) {
            if ((entry.getProperty("ChildTable") == null ? tables : extras)
                && (table == null || StringUtil.equal(table, entry.getName()))) {
                found.add(entry);
            }
        }
        return new TableFieldInfo(found.toArray(new FieldInfo[0]));
    }

    private List<FieldInfo> readSchema(String schema) throws AirtableException {
        List<FieldInfo> entries = new ArrayList<FieldInfo>();
        List<FieldInfo> extras = new ArrayList<FieldInfo>();
        String baseId = schema == null ? connection.getBaseId() : schema;
        if (StringUtil.isNullOrEmpty(baseId)) {
            return entries;
        }
        HttpRequest request = new HttpRequest(connection, this);
        request.setUrl(connection.getParameter("ApiUrl") + "meta/bases/" + StringUtil.urlEncode(baseId) + "/tables");
        request.setRowPath("/json/tables");
        List<Record> rows = new ArrayList<Record>();
        request.send(rows::add);
        for (Record row : rows) {
            String name = row.get("name");
            entries.add(entry(name, row.get("id"), baseId));
            for (int i = 0; row.get("views." + i + ".id") != null; i++) {
                FieldInfo view = entry(name + "_" + row.get("views." + i + ".name"), row.get("id"), baseId);
                view.setProperty("ChildTable", "false");
                view.setProperty("ViewName", row.get("views." + i + ".name"));
                // An empty list ("[ ]") reaches TableSchemaLoader empty, as a missing one does.
                view.setProperty("VisibleFieldIds", StringUtil.defaultIfEmpty(row.get("views." + i + ".visibleFieldIds"), "").replaceAll("^\\[\\s*]$", ""));
                extras.add(view);
            }
            for (int i = 0; row.get("fields." + i + ".id") != null; i++) {
                String type = row.get("fields." + i + ".type");
                String childType = StringUtil.equal(type, "multipleAttachments") ? "ATTACHMENTS"
                    : StringUtil.equal(type, "multipleCollaborators") ? "COLLABORATORS" : null;
                if (childType != null) {
                    FieldInfo child = entry(name + "_" + row.get("fields." + i + ".name"), row.get("fields." + i + ".id"), baseId);
                    child.setProperty("ChildTable", "true");
                    child.setProperty("other:type", childType);
                    child.setProperty("InternalName", row.get("id"));
                    extras.add(child);
                }
            }
        }
        entries.addAll(extras);
        return entries;
    }

    private static FieldInfo entry(String name, String internalName, String baseId) {
        FieldInfo entry = new FieldInfo(name);
        entry.setProperty("other:internalname", internalName);
        entry.setProperty("other:baseid", baseId);
        return entry;
    }
}
