/*
 * As LAST_WEEK, returns a DateValue seven days before today's year, month and day, after
 * checkArguments validates the argument array.
 */
package VelbeVan;

import java.sql.Types;

public class LastWeekFunction extends BuiltinFunction {
	public LastWeekFunction() {
		super("LAST_WEEK", Types.TIMESTAMP, 0, 0);
	}

	@Override
	public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
		checkArguments(args);
		DateValue now = DateValue.now();
		DateValue lastWeek = new DateValue(now.getYear(),now.getMonth(),now.getDay());
		lastWeek.addDays(-7);
		return lastWeek;
	}
}
