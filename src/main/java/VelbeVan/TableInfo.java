package VelbeVan;

/**
 * The metadata of a table, or of a base in a list of bases: its name, and attributes by name such
 * as other:internalname, other:baseid, ChildTable, other:type and InternalName.
 */
public class TableInfo extends AbstractRecord
{
    private final String name;

    public TableInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
