// Stands in for io.flutter.embedding.android.RenderMode of the Flutter embedding (not served).
package io.flutter.embedding.android;

/**
 * Only texture is declared here; Flutter's RenderMode also has surface and image.
 */
public enum RenderMode {
    texture
}
