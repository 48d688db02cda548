package kotlin.z;

/**
 * Base class of z_2; it declares nothing itself.
 */
public class x {}
