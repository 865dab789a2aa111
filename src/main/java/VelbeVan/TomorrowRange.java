/*
 * Reports TOMORROW as a range from the start of tomorrow to the start of the day after, each
 * formatted by the context's date formatter into a DATETIME value.
 */
package VelbeVan;

class TomorrowRange extends DateRangeFunction {
	public TomorrowRange(FunctionContext fctx) {
		super(fctx);
	}

	@Override
	public String getLabel() {
		return "TOMORROW";
	}

	@Override
	public TypedValue getStart() {
		DateValue now = new DateValue();
		now.addDays(1);

		// At 15:30 today, start is tomorrow at 00:00:00 and getEnd gives the following day at
		// 00:00:00.
		DateValue start = new DateValue(now.getYear(), now.getMonth(), now.getDay(), 0, 0, 0);
		return new TypedValue(DataType.DATETIME, context.getDateFormatter().format(start));
	}

	@Override
	public TypedValue getEnd() {
		DateValue now = new DateValue();
		now.addDays(2);

		DateValue end = new DateValue(now.getYear(), now.getMonth(), now.getDay(), 0, 0, 0);
		return new TypedValue(DataType.DATETIME, context.getDateFormatter().format(end));
	}
}
