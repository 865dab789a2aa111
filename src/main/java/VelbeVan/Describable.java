package VelbeVan;

/** A reader that can describe what it reads. */
public interface Describable
{
    String describe();
}
