/*
 * Stand-in of the platform SDK: a named part of an entity, whose parent is the entity type or
 * entry that holds it.
 */
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();

    IDataEntityProperty getParent();
}
