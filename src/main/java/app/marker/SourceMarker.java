/*
 * Member-less marker annotation; without @Retention it defaults to class-file retention.
 */
package app.marker;

public @interface SourceMarker {
}
