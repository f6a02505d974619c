package coroutines;

public interface CoroutineContext {
}
