package VelbeVan;

import java.util.ArrayList;
import java.util.List;

/** Holds the items of a typed list; subclasses give them back as their type. */
class ValueListBase {
   protected final List<Object> values = new ArrayList<Object>();
}
