/*
 * Final class w declares nothing of its own and cannot be subclassed.
 */
package kotlin.y;

public final class w extends u {}
