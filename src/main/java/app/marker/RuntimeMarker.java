/*
 * Marker annotation with no members and no @Retention, so it gets Java's default class-file
 * retention.
 */
package app.marker;

public @interface RuntimeMarker {
}
