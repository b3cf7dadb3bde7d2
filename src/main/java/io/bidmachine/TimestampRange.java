/*
 * Holds a start and end time as boxed Long fields, which stay null until assigned.
 */
package io.bidmachine;

public final class TimestampRange {

    public Long start;

    public Long end;
}
