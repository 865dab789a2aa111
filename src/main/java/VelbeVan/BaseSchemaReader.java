/*
 * Lists the bases visible to the connection by paging the meta/bases endpoint, writing one row per
 * base with catalog name, display name and id. execute hands itself to send as the record handler;
 * handle keeps each record's offset field, which execute turns into the next page's query and
 * stops on once it is empty. A BaseId or schema name limits output to matching bases.
 */
package VelbeVan;

import java.util.ArrayList;

public class BaseSchemaReader extends AbstractRequest implements RecordHandler,
		Describable {
	ArrayList<String> uniqueNames = new ArrayList<String>();

	String offset;
	String baseId;

	@Override
	public String describe() {
		return null;
	}

	@Override
	public void execute(ConnectRequest req) throws AirtableException {

		init(req);
		baseId = connection.getParameter("BaseId");

		request.setRootPath("/json/");

		request.setRowPath("/json/bases");
		request.setMethod("get");

		// page through the results until no offset is returned
		do {
			request.setUrl(baseUrl + "meta/bases" + (StringUtil.isNullOrEmpty(offset) ? "" : "?offset=" + offset));
			// Cleared first so a page whose records carry no offset ends the loop.
			offset = null;
			send(connection, this, request);
		} while (!StringUtil.isNullOrEmpty(offset));
	}

	@Override
	public void handle(Record record) throws AirtableException {

		offset = record.get("offset");
		String baseName = null;
		String catalogName = null;

		catalogName = record.get("id");
		if (StringUtil.isNullOrEmpty(catalogName)) {
			throw LocalizedMessages
					.createError("",
							"Failed to retrieve any schema information. Please make sure that you have access to your bases.",
							new Object[0]);
		}
		baseName = getDisplayName(record.get("name"), catalogName);

		if (!allowDuplicateNames) {
			baseName = StringUtil.makeUnique(uniqueNames, baseName, true);
		}
		// Writes only when no filter is set, the name after de-duplication equals schemaName, or
		// the id equals baseId.
		if ((!StringUtil.isNullOrEmpty(baseId) || !StringUtil.isNullOrEmpty(schemaName))
				&& !StringUtil.equal(schemaName, baseName) && !StringUtil.equal(baseId, catalogName))
			return;

		writer.put("BaseCatalogName", client.getCatalogName());
		writer.put("BaseSchemaName", baseName);
		writer.put("other:baseid", catalogName);
		writer.next();

	}
}
