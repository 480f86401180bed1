package clean;

/**
 * Per-constant value held by MediaType2; it declares no methods.
 */
public interface MediaTypeValue {
}
