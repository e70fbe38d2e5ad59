// Stand-in: the Play Services Task, here always a finished one; nothing reads its result.
package tasks;

public class Task<T> {
    Task() {
    }
}
