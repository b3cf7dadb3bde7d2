package ad.view;

/**
 * Mutable record of playback start, duration and position in milliseconds.
 */
public final class PlaybackProgress {
  public boolean started;
  public long startTimeMillis;
  public long durationMillis;
  public long positionMillis;
}
