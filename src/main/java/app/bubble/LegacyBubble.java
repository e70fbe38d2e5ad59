/*
 * Declares an empty, deprecated class with no fields or methods.
 */
package app.bubble;

@Deprecated
public class LegacyBubble {

}
