package us.zoom.tkgame;

/**
 * Marker for the app's shared constants; MainActivity implements it.
 */
public interface Constants {
}
