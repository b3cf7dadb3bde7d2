package snapshot;

/**
 * The outcome of loading a saved game, as the native game receives it; playedTime is in seconds.
 * On failure, errorCode is the failed call's status code (-1 when it has none).
 */
public class SnapshotLoadResult {
    public boolean success;
    public String snapshotId;
    public String description;
    public long playedTime;
    public byte[] data;
    public int errorCode;
    public String errorMessage;

    public SnapshotLoadResult(boolean success, String snapshotId, String description, long playedTime,
            byte[] data, int errorCode, String errorMessage) {
        this.success = success;
        this.snapshotId = snapshotId;
        this.description = description;
        this.playedTime = playedTime;
        this.data = data;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
