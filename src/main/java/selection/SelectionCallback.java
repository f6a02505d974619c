/*
 * Resumption contract for a selection: conditional resume, unconditional resume and its coroutine
 * context.
 */
package selection;

import kotlin.coroutines.CoroutineContext;

public interface SelectionCallback<R> {

  boolean tryResume(Object result, Object onCancellation);

  void resumeWith(Object result);

  CoroutineContext getContext();
}
