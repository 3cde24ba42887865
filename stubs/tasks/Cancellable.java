// Stand-in for kotlinx-coroutines' Job, under the name tasks.Cancellable (nothing of it is used).
package tasks;

public interface Cancellable {
}
