/*
 * Declares interface a, which adds no members to what it inherits from u.
 */
package kotlin.text;

public interface a extends u {}
