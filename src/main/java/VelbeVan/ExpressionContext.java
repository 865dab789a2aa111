package VelbeVan;

/** Where in a condition an operator is met, for a target that decides whether it supports it. */
public class ExpressionContext {
}
