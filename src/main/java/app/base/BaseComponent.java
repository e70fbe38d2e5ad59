package base;

/**
 * Base of AppBase; holds nothing of its own.
 */
public abstract class BaseComponent {
}
