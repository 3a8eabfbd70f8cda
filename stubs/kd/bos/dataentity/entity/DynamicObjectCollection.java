/*
 * Stand-in of the platform SDK: a list of records, such as the rows of an entry or of a query.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
