/*
 * Stand-in of the platform SDK: the type of a main entity, holding every field of the entity and
 * its entries by name.
 */
package kd.bos.entity;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class MainEntityType extends EntityType {

    public MainEntityType(String name) {
        super(name, null);
    }

    public IDataEntityProperty findProperty(String propertyName) {
        return properties.get(propertyName);
    }
}
