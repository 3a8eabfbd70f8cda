/*
 * Stand-in of the platform SDK: a logger.
 */
package kd.bos.logging;

public interface Log {
}
