/*
 * Stand-in of the platform SDK: the type of an entry of a main entity.
 */
package kd.bos.entity;

public class EntryType extends EntityType {

    public EntryType(String name, EntityType parent) {
        super(name, parent);
    }
}
