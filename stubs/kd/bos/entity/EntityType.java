/*
 * Stand-in of the platform SDK: an entity or entry type with its name and parent. Fields added to
 * it are found by name through its main entity type.
 */
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class EntityType implements IDataEntityProperty {
    private final String name;
    private final EntityType parent;
    protected final Map<String, IDataEntityProperty> properties = new HashMap<>();

    public EntityType(String name, EntityType parent) {
        this.name = name;
        this.parent = parent;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public EntityType getParent() {
        return parent;
    }

    public IDataEntityProperty addProperty(String propertyName) {
        IDataEntityProperty property = new IDataEntityProperty() {
            @Override
            public String getName() {
                return propertyName;
            }

            @Override
            public IDataEntityProperty getParent() {
                return EntityType.this;
            }
        };
        EntityType main = this;
        while (main.parent != null) {
            main = main.parent;
        }
        main.properties.put(propertyName, property);
        return property;
    }
}
