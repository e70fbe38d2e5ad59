/*
 * Final subclass of BaseComponent that adds no members of its own.
 */
package base;

public final class AppBase extends BaseComponent {
}
