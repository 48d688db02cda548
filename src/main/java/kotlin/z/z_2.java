/*
 * Final class z_2 inherits everything from x and declares no members.
 */
package kotlin.z;

public final class z_2 extends x {}
