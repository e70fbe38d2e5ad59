/*
 * Shared transformer whose transform casts its input to a Map and always returns a task for a null
 * result.
 */
package verify;

import java.util.Map;

import tasks.Task;
import tasks.Tasks;
import tasks.Transformer;

public final class EmptyMapTransformer implements Transformer {
  public static final EmptyMapTransformer INSTANCE = new EmptyMapTransformer();

  @Override
  public final Task transform(Object obj) {
    Map map = (Map) obj;
    int value = ApiAvailability.value;
    return Tasks.forResult(null);
  }
}
