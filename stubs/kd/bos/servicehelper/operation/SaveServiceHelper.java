package kd.bos.servicehelper.operation;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Stand-in for the host platform's save: a row with no id gets a new one above 0, and a copy of each
 * row is stored, in place of the stored row with the same id.
 */
public class SaveServiceHelper {
    private static final AtomicLong LAST_ID = new AtomicLong();

    public static void save(DynamicObject[] dataEntities) {
        for (DynamicObject row : dataEntities) {
            if (row.getLong("id") <= 0) {
                row.set("id", LAST_ID.incrementAndGet());
            }
            BusinessDataServiceHelper.STORE
                    .computeIfAbsent(row.getDataEntityType().getName(), entity -> new LinkedHashMap<>())
                    .put(row.getLong("id"), row.copy());
        }
    }
}
