package VelbeVan;

/** A query target that can take a statement's WHERE criteria. */
public interface CriteriaTarget extends QueryTarget {
    /** Takes the criteria; throws UnsupportedCriteriaException when it cannot. */
    void applyCriteria(Expression expression) throws AirtableException;
}
