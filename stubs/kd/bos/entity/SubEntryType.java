/*
 * Stand-in of the platform SDK: the type of a sub-entry, whose parent is an entry.
 */
package kd.bos.entity;

public class SubEntryType extends EntryType {

    public SubEntryType(String name, EntryType parent) {
        super(name, parent);
    }
}
