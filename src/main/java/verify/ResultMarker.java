package verify;

/**
 * Parameter type that only tells constructors apart; callers pass null.
 */
public final class ResultMarker {
    private ResultMarker() {}
}
