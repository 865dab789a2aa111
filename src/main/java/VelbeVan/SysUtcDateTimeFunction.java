/*
 * Built-in SYSUTCDATETIME takes no arguments and returns DateValue.now().getValue(), declared with
 * TIMESTAMP type.
 */
package VelbeVan;

import java.sql.Types;

public class SysUtcDateTimeFunction extends BuiltinFunction {

	public SysUtcDateTimeFunction() { super("SYSUTCDATETIME", Types.TIMESTAMP, 0, 0); }

	@Override
	public Object evaluate(EvalContext context, Object[] params) throws Exception {
		checkArguments(params);
		return DateValue.now().getValue();
	}

}
