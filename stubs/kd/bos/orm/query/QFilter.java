package kd.bos.orm.query;

import java.util.Collection;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Stand-in for the host platform's query filter on a field: "=", "in" and "not in". Values are
 * compared as text; a dotted field reads through the referenced row.
 */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean test(DynamicObject row) {
        String fieldValue = row.getString(property);
        Collection<?> values = value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
        boolean in = values.stream().anyMatch(v -> String.valueOf(v).equals(fieldValue));
        return "not in".equals(cp) != in;
    }
}
