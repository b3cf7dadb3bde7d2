/*
 * Stand-in for Play Games Services' SnapshotMetadata: name, description, played time (ms) and
 * progress of a saved game.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {
    private final String uniqueName;
    private final String description;
    private final long playedTime;
    private final long progressValue;

    public SnapshotMetadata(String uniqueName, String description, long playedTime, long progressValue) {
        this.uniqueName = uniqueName;
        this.description = description;
        this.playedTime = playedTime;
        this.progressValue = progressValue;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getDescription() {
        return description;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public long getProgressValue() {
        return progressValue;
    }
}
