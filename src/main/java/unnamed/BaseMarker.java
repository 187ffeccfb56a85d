package unnamed;

/**
 * Marker interface adding no members to CameraProviderFuture.
 */
public interface BaseMarker extends CameraProviderFuture {
}
