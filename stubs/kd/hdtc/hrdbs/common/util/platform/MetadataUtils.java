package kd.hdtc.hrdbs.common.util.platform;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DataEntityType;

/**
 * Stand-in for the HR base library's metadata helpers.
 */
public class MetadataUtils {
    /**
     * The operation numbers that the host's metadata holds for the entity; none for an unknown one.
     */
    public static Set<String> getDataEntityOperate(String entityNumber) {
        return new HashSet<>(DataEntityType.of(entityNumber).getOperations());
    }
}
