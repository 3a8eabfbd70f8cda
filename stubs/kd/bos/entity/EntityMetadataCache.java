/*
 * Stand-in of the platform SDK: the registry of main entity types, which the example and the
 * tests fill.
 */
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES = new HashMap<>();

    public static void register(MainEntityType entityType) {
        TYPES.put(entityType.getName(), entityType);
    }

    public static MainEntityType getDataEntityType(String name) {
        return TYPES.get(name);
    }
}
