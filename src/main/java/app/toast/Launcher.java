/*
 * Declares a main entry point whose body does nothing.
 */
package app.toast;

public class Launcher {
    public static void main(String[] args) {
    }
}
