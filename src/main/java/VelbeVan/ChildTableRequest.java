package VelbeVan;

public class ChildTableRequest extends BaseRequest
{
    private boolean childTable = false;    
    private boolean blnFileReference = false;
    private boolean blnCollaborator = false;
    
    @Override
    public void buildRequest() throws AirtableException
    {    
        // The "other:type" value decides which child rows validateRecord keeps: attachments need a
        // filename, collaborators need a name.
        childTable = StringUtil.toBoolean(tableInfo.get("ChildTable"), false);
        blnFileReference = StringUtil.equal((tableInfo.get("other:type")), "ATTACHMENTS");
        blnCollaborator = StringUtil.equal((tableInfo.get("other:type")), "COLLABORATORS");
        
        // The nested flag changes the table name source, the repeat paths, the URL query separator
        // and the aggregate path prefix, so it is read once and passed down.
        // buildQuery sets it when the query has a path field, so the query string is built first.
        String queryString = this.query.buildQuery();
        boolean blnNestedFolderObjects = ((QueryStringBuilder) query).hasFieldsAddedFlag();
        
        String completeTableName = chooseInternalName(blnNestedFolderObjects);
        
        this.buildUrl(completeTableName, blnNestedFolderObjects, queryString);
        
        request.setFormat(DataFormat.JSON);
        
        requestSettings.set("url", this.url);
        requestSettings.set("requesttype", this.requestType);
        requestSettings.set("repeatelementxpath", this.repeatElementXPath);        
    
        this.addAggregateFields(blnNestedFolderObjects);
    }
    
    private String chooseInternalName(boolean blnNestedFolderObjects) throws AirtableException
    {
        String completeTableName;
        
        // Child tables use the "InternalName" attribute and repeat over each field's values. Other
        // tables use "other:internalname".
        if (childTable)
        {
            completeTableName = tableInfo.get("InternalName");
            repeatElementXPath = "/json/records/fields/*/";
            requestSettings.set("subrepeatelement", "/json/records/");
        }
        else
        {
            completeTableName = tableInfo.get("other:internalname");
            repeatElementXPath = blnNestedFolderObjects ? "/json/" : "/json/records/fields/";            
            
            requestSettings.set("subrepeatelement#", (blnNestedFolderObjects?"/json/fields/":"/json/records/"));            
        }
        
        requestSettings.set("subrepeatelement#", "/json/");
        
        return completeTableName;
    
    }
    
    private void buildUrl(String completeTableName, boolean blnNestedFolderObjects, String queryString) throws AirtableException
    {
        //Set the URL
        this.url = (baseUrl + StringUtil.defaultIfEmpty(tableInfo.get("other:baseid"), client.getSetting("BaseId")) + "/" + StringUtil.urlEncode(completeTableName) + (blnNestedFolderObjects?"":"?") + queryString);

        // Later parameters join with "&" if a "?" is already present, otherwise they start the
        // query with "?".
        if (!StringUtil.isNullOrEmpty(offset))
        {
            this.url += ((this.url.contains("?"))?"&":"?") + "offset=" + offset;
        }
        
        // Field IDs are never requested for child tables, even when useFieldIds is set.
        if ((useFieldIds || fieldIdsInQuery) && !childTable)
        {
            this.url += ((this.url.contains("?"))?"&":"?") + "returnFieldsByFieldId=true";
        }        
    
    }
    
    private void addAggregateFields(boolean blnNestedFolderObjects) throws AirtableException
    {
        // This prefix matches the record path chosen for the same flag, so aggregate paths point
        // into the same JSON level as the rows.
        String prefixField = blnNestedFolderObjects ? "/json/fields/" : "/json/records/fields/";
        
        for (ColumnSpec col : this.columnSet.getColumns())
        {
            if (StringUtil.toBoolean(col.getAttribute("other:aggregate"), false))
            {
                request.put(col.getName(), prefixField + col.getAttribute("other:internalname"));
            }            
        }
    
    }
    
    @Override
    public void applyOffset(Record rec) throws AirtableException
    {
        // Only a page's first record hands on the page's offset. The page's other records leave
        // it unchanged.
        if (this.pageIndex == 1)
        {
            //If the record carries an offset, pass it on
            if (!StringUtil.isNullOrEmpty(rec.get("offset")))
            {
                this.pagination.setOffset(rec.get("offset"));
            }
        }     
    }
    
    @Override
    public void addInternalNames(Record rec)
    {
        if (this.pageIndex == 1)
        {
            // Column mapping runs once a page, on its first record, not for every record.
            ColumnMapper.mapColumns(this.fieldDefinitions, this.columnSet, "InternalName", false);
        }    
    }
    
    @Override
    public void validateRecord(Record rec) throws AirtableException
    {
        // Rows from non-child tables are always accepted. Child rows are accepted only when an
        // attachment has a filename or a collaborator has a name. All others are dropped silently.
        if (!this.childTable ||
            (this.blnFileReference && !StringUtil.isNullOrEmpty(rec.get("filename"))) ||
            (this.blnCollaborator && !StringUtil.isNullOrEmpty(rec.get("name"))))
        {
            writer.next();  
        }    
    }
}
