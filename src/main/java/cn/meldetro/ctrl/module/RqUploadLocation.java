/*
 * Plain data holder for one pending card photo entry, filled in field by field.
 */
package cn.meldetro.ctrl.module;

/**
 * One saved card photo waiting in the location request: the card's uuid and when it was taken.
 */
public class RqUploadLocation
{
    public String carduuid;
    /** Seconds since the epoch. */
    public long time;
}
