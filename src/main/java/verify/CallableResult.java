package verify;

import java.util.concurrent.Callable;

/** {@link CertificateCheckResult} implementation that uses a callable to derive the message. */
public final class CallableResult extends CertificateCheckResult {
  public final Callable callable;

  public CallableResult(Callable callable, ResultMarker marker) {
    super(false, 1, 5, null, null, null);
    this.callable = callable;
  }

  @Override
  public final String getMessage() {
    try {
      return (String) callable.call();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
