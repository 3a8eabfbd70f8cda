/*
 * Stand-in of the platform SDK: marks SDK types and methods that are kept for older callers.
 */
package kd.sdk.annotation;

public @interface SdkDeprecated {
}
