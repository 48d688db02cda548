package kotlin.y;

/**
 * Base class of w; it declares nothing itself.
 */
public class u {}
