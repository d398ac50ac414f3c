package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the host platform's stored data, kept in memory: per entity number, the rows by id,
 * as {@code SaveServiceHelper.save} wrote them. Every field is loaded, whatever is selected.
 */
public class BusinessDataServiceHelper {
    public static final Map<String, Map<Long, DynamicObject>> STORE = new LinkedHashMap<>();

    /**
     * Fresh copies of the stored rows of the entity that match every filter.
     */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return STORE.getOrDefault(entityName, Map.of()).values().stream()
                .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
                .map(DynamicObject::copy)
                .toArray(DynamicObject[]::new);
    }
}
