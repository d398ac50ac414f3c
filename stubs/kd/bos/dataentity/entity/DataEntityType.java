package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the host platform's entity type: one per entity number, which is its name. It also
 * holds the operation numbers that the host's metadata gives the entity, registered by the host.
 */
public class DataEntityType {
    private static final Map<String, DataEntityType> TYPES = new HashMap<>();

    private final String name;
    private final Set<String> operations = new HashSet<>();

    private DataEntityType(String name) {
        this.name = name;
    }

    public static DataEntityType of(String name) {
        return TYPES.computeIfAbsent(name, DataEntityType::new);
    }

    public String getName() {
        return name;
    }

    public Set<String> getOperations() {
        return operations;
    }
}
