// Stand-in for kotlinx-coroutines' AbstractCoroutine, under the name tasks.AbstractScopedTask (nothing of it is used).
package tasks;

public abstract class AbstractScopedTask {
}
