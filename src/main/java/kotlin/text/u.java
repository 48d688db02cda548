package kotlin.text;

/**
 * Base of the text helper types here; it declares nothing itself.
 */
public interface u {}
