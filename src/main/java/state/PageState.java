package state;

/**
 * State of the page a TimerController edits (its field pageState). Nothing in the code reads or
 * writes a member of it yet, so it has none.
 */
public class PageState {
}
