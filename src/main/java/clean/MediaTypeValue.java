package clean;

/**
 * Per-constant value held by AdMediaType; it declares no methods.
 */
public interface MediaTypeValue {
}
