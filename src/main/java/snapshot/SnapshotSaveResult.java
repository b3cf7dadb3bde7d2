package snapshot;

/**
 * The outcome of a save or forced save of a saved game, as the native game receives it. On
 * failure, errorCode is the failed call's status code (-1 when it has none) and errorMessage says why.
 */
public class SnapshotSaveResult {
    public boolean success;
    public String snapshotId;
    public String description;
    public long playedTime;
    public long timestamp;
    public long progressValue;
    public byte[] data;
    public int errorCode;
    public String errorMessage;

    public SnapshotSaveResult(boolean success, String snapshotId, String description, long playedTime,
            long timestamp, long progressValue, byte[] data, int errorCode, String errorMessage) {
        this.success = success;
        this.snapshotId = snapshotId;
        this.description = description;
        this.playedTime = playedTime;
        this.timestamp = timestamp;
        this.progressValue = progressValue;
        this.data = data;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
