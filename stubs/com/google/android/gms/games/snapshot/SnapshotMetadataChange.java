/*
 * Stand-in for Play Games Services' SnapshotMetadataChange: the metadata a commit writes.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    public final String description;
    public final long playedTimeMillis;
    public final long progressValue;

    private SnapshotMetadataChange(Builder b) {
        description = b.description;
        playedTimeMillis = b.playedTimeMillis;
        progressValue = b.progressValue;
    }

    public static final class Builder {
        /**
         * Unset fields commit as empty or zero here; Play Games Services leaves unset metadata
         * unchanged.
         */
        private String description = "";
        private long playedTimeMillis;
        private long progressValue;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis) {
            this.playedTimeMillis = playedTimeMillis;
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(this);
        }
    }
}
