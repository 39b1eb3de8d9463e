/*
 * Immutable pair of a property name and the value to match it against.
 */
package github.com.icezerocat.core.model;

public record Param(String name, Object value) {
}
