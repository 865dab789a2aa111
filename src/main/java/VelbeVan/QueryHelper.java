package VelbeVan;

/** Hears the stages of reading a result. */
interface QueryHelper
{
	void onStage(FunctionContext context, int stage, int step) throws Exception;
}
