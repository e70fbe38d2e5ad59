package app.text;

/**
 * The same table as Strings, under the name PopupController uses.
 */
public class Texts extends Strings {
}
