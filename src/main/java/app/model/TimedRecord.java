/*
 * An empty class with no fields or methods beyond Object's.
 */
package app.model;

public class TimedRecord {
}
