package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's data row: fields by key for one entity. A dotted key such as
 * {@code entityobj.number} reads through the referenced row.
 */
public class DynamicObject {
    private final DataEntityType dataEntityType;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityNumber) {
        this.dataEntityType = DataEntityType.of(entityNumber);
    }

    public DataEntityType getDataEntityType() {
        return dataEntityType;
    }

    public Object get(String key) {
        int dot = key.indexOf('.');
        if (dot < 0) {
            return values.get(key);
        }
        DynamicObject reference = getDynamicObject(key.substring(0, dot));
        return reference == null ? null : reference.get(key.substring(dot + 1));
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public DynamicObject getDynamicObject(String key) {
        return (DynamicObject) get(key);
    }

    /**
     * The row's collection under the key; an empty one is set when there is none yet.
     */
    public DynamicObjectCollection getDynamicObjectCollection(String key) {
        return (DynamicObjectCollection) values.computeIfAbsent(key, k -> new DynamicObjectCollection());
    }

    /**
     * A deep copy, as the stored data keeps and loads it: referenced rows and collections are copied too.
     */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(dataEntityType.getName());
        values.forEach((key, value) -> {
            if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).copy();
            } else if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                ((DynamicObjectCollection) value).forEach(row -> rows.add(row.copy()));
                value = rows;
            }
            copy.set(key, value);
        });
        return copy;
    }
}
