/*
 * Discovers a table's columns by sampling records through the REST reader and turning field names
 * and sample values into ColumnSpec entries. fetchRecords first runs initSettings. For tables that
 * are not child tables it then sends paged GET requests, and each record arrives through handle,
 * which stores the offset token, type samples, primitive-array fields and nested indexed paths.
 * buildFields then adds the id column, the fixed child-table columns, each sampled field and each
 * collected path, skipping reserved names. initSettings must run first because handle and
 * buildFields use the delimiter and the patterns it sets.
 */
package VelbeVan;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class FieldListBuilder extends RestSchemaReader {
   /**
    * Collects sample values per field name for type detection, and its list of field names drives
    * the plain columns.
    */
   private final FieldTypeMap fieldTypes = new FieldTypeMap(TypeDetector.create());
   /**
    * Read from the table metadata in initSettings; a child table skips the record fetch and gets
    * fixed columns instead.
    */
   private boolean isChildTable = false;
   /**
    * Names that addField skips: the fixed names added in buildFields plus each indexed path seen
    * by handle.
    */
   private final ArrayList<String> reservedNames = new ArrayList<>();
   /**
    * Distinct truncated paths from collectPath, later added as array-path columns in sorted order.
    */
   private final ArrayList<String> pathList = new ArrayList<>();
   /**
    * Fields whose sample text looked like a pretty-printed array of strings; their columns are
    * marked isPrimitiveArray.
    */
   private final ArrayList<String> arrayFields = new ArrayList<>();
   /**
    * True when TypeDetectionScheme is RowScan; otherwise each sampled column is typed string.
    */
   private boolean detectByRowScan;
   /**
    * Matches a path that has a numeric fragment between two delimiters, such as "a.0.b" when the
    * delimiter is ".".
    */
   private PathPattern bracketPattern;
   /**
    * Matches a bare index without a leading zero: "0", "7" and "12" match, "07" does not.
    */
   private PathPattern indexPattern;
   private String pathDelimiter;
   /**
    * Paging token from the last record handled; a null or empty value ends the fetch loop.
    */
   private String offsetToken;

   @Override
   public void fetchRecords() throws AirtableException {
      this.initSettings();
      // The internal name is URL-encoded because it becomes a segment of the request path.
      String tableId = StringUtil.urlEncode(this.tableMetadata.get("other:internalname"));
      if (!this.isChildTable) {
         // maxRecords caps the sample at RowScanDepth, with 100 as the default passed to parseInt.
         this.requestUrl = this.baseUrl + this.connection.getParameter("BaseId") + "/" + tableId + "?maxRecords=" + StringUtil.parseInt(this.connection.getParameter("RowScanDepth"), 100) + (this.useFieldIds ? "&returnFieldsByFieldId=true" : "");

         // page through the results until no offset token is returned
         do {
            // offsetToken is set by handle while send runs.
            this.request.setUrl(this.requestUrl + (StringUtil.isNullOrEmpty(this.offsetToken) ? "" : "&offset=" + this.offsetToken));
            // Cleared before each send, so a page that carries no offset ends the loop instead of
            // resending the previous token.
            this.offsetToken = null;
            this.send(this.options, this, this.request);
         } while(!StringUtil.isNullOrEmpty(this.offsetToken));
      }

      // Columns are built only after every page is handled, because handle fills the samples,
      // paths and reserved names that buildFields reads.
      this.buildFields();
      this.finishColumns();
   }

   @Override
   public void buildFields() {
      // The id column is always added first and is read-only; only a table that is not a child
      // table lets it support the "=" operator.
      ColumnSpec field = new ColumnSpec(true, "Internal_Id", "string", "id", !this.isChildTable, "id", "The row's internal id.");
      if (!this.isChildTable) {
         field.setProperty("other:supportedoperators", "=");
      }

      field.readOnly = true;
      this.columns.add(field);
      if (this.isChildTable) {
         // A child-table row carries the id of its parent record and the name of the column it
         // came from.
         this.columns.add(new ColumnSpec("RowId", "string", "records_id", true, "", ""));
         this.columns.add(new ColumnSpec("ColumnName", "string", "ColumnName", true, "", ""));
         if (StringUtil.equalsIgnoreCase(this.tableMetadata.get("other:type"), "ATTACHMENTS")) {
            this.columns.add(new ColumnSpec("FileName", "string", "filename", false, "", ""));
            this.columns.add(new ColumnSpec("Size", "string", "size", false, "", ""));
            this.columns.add(new ColumnSpec("Type", "string", "type", false, "", ""));
            this.columns.add(new ColumnSpec("URL", "string", "url", false, "", ""));
            // Thumbnail names are joined with pathDelimiter so they match nested paths, for
            // example thumbnails.full.height when the delimiter is ".".
            this.columns.add(new ColumnSpec("thumbnails" + this.pathDelimiter + "full" + this.pathDelimiter + "height", "string", "thumbnails" + this.pathDelimiter + "full" + this.pathDelimiter + "height", false, "", ""));
            this.columns.add(new ColumnSpec("thumbnails" + this.pathDelimiter + "full" + this.pathDelimiter + "url", "string", "thumbnails" + this.pathDelimiter + "full" + this.pathDelimiter + "url", false, "", ""));
            this.columns.add(new ColumnSpec("thumbnails" + this.pathDelimiter + "full" + this.pathDelimiter + "width", "string", "thumbnails" + this.pathDelimiter + "full" + this.pathDelimiter + "width", false, "", ""));
            this.columns.add(new ColumnSpec("thumbnails" + this.pathDelimiter + "large" + this.pathDelimiter + "height", "string", "thumbnails" + this.pathDelimiter + "large" + this.pathDelimiter + "height", false, "", ""));
            this.columns.add(new ColumnSpec("thumbnails" + this.pathDelimiter + "large" + this.pathDelimiter + "url", "string", "thumbnails" + this.pathDelimiter + "large" + this.pathDelimiter + "url", false, "", ""));
            this.columns.add(new ColumnSpec("thumbnails" + this.pathDelimiter + "large" + this.pathDelimiter + "width", "string", "thumbnails" + this.pathDelimiter + "large" + this.pathDelimiter + "width", false, "", ""));
            this.columns.add(new ColumnSpec("thumbnails" + this.pathDelimiter + "small" + this.pathDelimiter + "height", "string", "thumbnails" + this.pathDelimiter + "small" + this.pathDelimiter + "height", false, "", ""));
            this.columns.add(new ColumnSpec("thumbnails" + this.pathDelimiter + "small" + this.pathDelimiter + "url", "string", "thumbnails" + this.pathDelimiter + "small" + this.pathDelimiter + "url", false, "", ""));
            this.columns.add(new ColumnSpec("thumbnails" + this.pathDelimiter + "small" + this.pathDelimiter + "width", "string", "thumbnails" + this.pathDelimiter + "small" + this.pathDelimiter + "width", false, "", ""));
         } else if (StringUtil.equalsIgnoreCase(this.tableMetadata.get("other:type"), "COLLABORATORS")) {
            this.columns.add(new ColumnSpec("Name", "string", "name", false, "", ""));
            this.columns.add(new ColumnSpec("Email", "string", "email", false, "", ""));
         }
      }

      // These names never become columns. handle has already added the indexed paths it
      // saw.
      this.reservedNames.add("id");
      this.reservedNames.add("offset");
      this.reservedNames.add("tablename");
      this.reservedNames.add("_op");
      this.reservedNames.add("%");
      // Plain fields are added in the order the type map returns them. Indexed paths follow,
      // sorted, as array fields.
      String[] fields = StringUtil.toArray(this.fieldTypes.getFieldNames());

      for (String name : fields) {
         this.addField(name, false);
      }

      fields = StringUtil.sort(StringUtil.toArray(this.pathList));

      for (String name : fields) {
         this.addField(name, true);
      }

   }

   /**
    * Skips reserved names. The column name is normalized when normalizeNames is set, while the
    * source path keeps the raw name. createdTime is made read-only and gets no isField property.
    */
   private void addField(String name, boolean isArrayField) {
      if (!this.reservedNames.contains(name)) {
         String newName = this.normalizeNames ? StringUtil.toColumnName(name) : name;
         String type = this.detectByRowScan ? this.fieldTypes.getType(name) : "string";
         ColumnSpec field = new ColumnSpec(false, newName, type, name, false, name, "");
         field.arrayPath = isArrayField;
         // An array of objects is read whole, as its JSON text (ChildTableRequest's aggregate fields).
         field.setProperty("other:aggregate", String.valueOf(isArrayField));
         if (!StringUtil.equalsIgnoreCase(name, "createdTime")) {
            field.setProperty("isField", "true");
         } else {
            field.readOnly = true;
         }

         if (this.arrayFields.contains(name)) {
            field.setProperty("isPrimitiveArray", "true");
         }

         this.columns.add(field);
      }

   }

   @Override
   public void initSettings() throws AirtableException {
      this.detectByRowScan = StringUtil.equalsIgnoreCase(this.options.getParameter("TypeDetectionScheme"), "RowScan");
      this.pathDelimiter = this.connection.getParameter("PathDelimiter");
      // The delimiter is placed inside regex character classes, on both sides of the digits.
      this.bracketPattern = new PathPattern(".+[" + this.pathDelimiter + "][0-9]+[" + this.pathDelimiter + "].+", Pattern.CASE_INSENSITIVE);
      this.indexPattern = new PathPattern("([1-9][0-9]*)|0", Pattern.CASE_INSENSITIVE);
      // Metadata must be loaded before the ChildTable flag can be read from it.
      this.tableMetadata = MetadataLoader.load(this.tableName, this.client, true);
      this.isChildTable = StringUtil.toBoolean(this.tableMetadata.get("ChildTable"), false);
      if (this.isChildTable) {
         this.rowPath = "/json/records/fields/*/";
      } else {
         this.rowPath = "/records/";
         this.options.set("subrepeatelement#", "/json/records/fields/");
      }

      this.options.set("subrepeatelement#", "/json/");
      // Schema discovery only reads records, so requests use GET.
      this.httpMethod = "get";
      this.request.setRowPath(this.rowPath);
      this.request.setMethod(this.httpMethod);
   }

   @Override
   public void handle(Record rec) throws AirtableException {
      // Each record overwrites the token, so the last record of a page decides whether
      // fetchRecords asks for another page.
      this.offsetToken = rec.get("offset");

      for (String field : rec.getFieldNames()) {
         // An indexed path is reserved so it never becomes a plain column; collectPath keeps only
         // its array prefix.
         if (this.bracketPattern.matches(field)) {
            this.reservedNames.add(field);
            this.collectPath(field);
         } else if (StringUtil.startsWith(rec.get(field), "[\r\n  \"", true) && StringUtil.endsWith(rec.get(field), "\"\r\n]", true)) {
            this.arrayFields.add(field);
            this.fieldTypes.addSample(field, "String");
         } else {
            this.fieldTypes.addSample(field, rec.get(field));
         }
      }

   }

   /**
    * Splits on pathDelimiter and rejoins with it, dropping each name only once. With "." as the
    * delimiter, "a.0.b" gives "a", "a.0.1.c" gives "a.0.1", and a trailing index is kept.
    */
   private void collectPath(String path) {
      String[] fragments = StringUtil.split(path, this.pathDelimiter);
      StringBuilder fullPath = new StringBuilder();

      // stop before an index that is followed by a non-index fragment
      for(int index = 0; index < fragments.length && (!this.indexPattern.matches(fragments[index]) || index + 1 == fragments.length || this.indexPattern.matches(fragments[index + 1])); ++index) {
         fullPath.append(index > 0 ? this.pathDelimiter : "").append(fragments[index]);
      }

      // Many records give the same prefix, so each path is stored once.
      if (!this.pathList.contains(fullPath.toString())) {
         this.pathList.add(fullPath.toString());
      }

   }
}
