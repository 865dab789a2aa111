package VelbeVan;

/** The kind of a join; LEFT, RIGHT and FULL are outer joins. */
public enum JoinType {
    INNER, LEFT, RIGHT, FULL
}
