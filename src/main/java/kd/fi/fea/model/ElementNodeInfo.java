/*
 * The field properties of one element of a generated structure model.
 */
package kd.fi.fea.model;

public class ElementNodeInfo {
}
