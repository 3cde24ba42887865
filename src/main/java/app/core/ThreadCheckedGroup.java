/*
 * Defers child changes on this group that come from a thread other than the main thread and its
 * creating thread: addActor, clearChildren and both remove methods then post the parent call
 * through Gdx.app.postRunnable instead of applying it at once. checkOffThread decides which path
 * to take and logs a stack trace for the first few such calls.
 */
package app.core;

import h1.Gdx;
import v1.f_2;
import v1.j_2;

/** Group that reposts child changes made off its creating thread (and off the main thread) via postRunnable, logging the first few. */
final class ThreadCheckedGroup extends j_2 {
   /**
    * Captured at construction, so the thread that builds the group may change its children
    * directly.
    */
   private final Thread ownerThread = Thread.currentThread();
   private int reportCount;

   private boolean checkOffThread(String op, f_2 a) {
      if (AppController.isMainThread() || Thread.currentThread() == ownerThread) return false;
      // Only the first five off-thread calls per group are logged; later ones are still reposted,
      // just silently.
      if (reportCount < 5) {
         reportCount++;
         Gdx.app.error("OffThreadDialogs", op + " " + (a == null ? "" : a.getClass().getName()) +
             " on " + Thread.currentThread().getName(), new Throwable("from here"));
      }
      return true;
   }

   @Override public void addActor(final f_2 actor) {
      if (checkOffThread("addActor", actor)) { Gdx.app.postRunnable(new Runnable() { public void run() { ThreadCheckedGroup.super.addActor(actor); } }); return; }
      super.addActor(actor);
   }

   @Override public void clearChildren(final boolean unfocus) {
      if (checkOffThread("clearChildren", null)) { Gdx.app.postRunnable(new Runnable() { public void run() { ThreadCheckedGroup.super.clearChildren(unfocus); } }); return; }
      super.clearChildren(unfocus);
   }

   @Override public boolean removeActor(final f_2 actor, final boolean unfocus) {
      if (checkOffThread("removeActor", actor)) {
         Gdx.app.postRunnable(new Runnable() { public void run() { ThreadCheckedGroup.super.removeActor(actor, unfocus); } });
         // The removal has not happened yet, so this only reports whether the actor is still a
         // child right now, not whether the later removal succeeds.
         return actor.getParent() == this;
      }
      return super.removeActor(actor, unfocus);
   }

   @Override public f_2 removeActorAt(int index, final boolean unfocus) {
      // The child is looked up by index now, so the posted call removes this actor even if indices
      // shift before it runs.
      final f_2 actor = getChildren().get(index);
      if (checkOffThread("removeActorAt", actor)) {
         Gdx.app.postRunnable(new Runnable() { public void run() { ThreadCheckedGroup.super.removeActor(actor, unfocus); } });
         return actor;
      }
      return super.removeActorAt(index, unfocus);
   }
}
