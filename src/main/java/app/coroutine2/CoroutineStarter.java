/*
 * Starts suspendable blocks and reports start-up failures to their completion. Each public starter
 * runs inside try/catch: any Throwable is passed to the completion through resumeWith and then
 * rethrown unchecked, so the caller sees it too. The six-argument overload only clears
 * onCancellation when the mask asks, then delegates.
 */
package app.coroutine2;

import h4.l_2;
import h4.p_2;

import s4.k_2;

import v3.m_2;
import v3.n_2;
import v3.s_2;

import z3.d_2;

public abstract class CoroutineStarter {
   public static final void startCoroutine(p_2 block, Object receiver, d_2 completion, l_2 onCancellation) {
      try {
         d_2 intercepted = a4.b_2.c(a4.b_2.a(block, receiver, completion));
         m_2.a_2 resultCompanion = m_2.e;
         k_2.b(intercepted, m_2.a(s_2.a), onCancellation);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }
   }

   // Leaves onCancellation out (null) when bit 4 of the mask is set.
   public static void startCoroutine(p_2 block, Object receiver, d_2 completion, l_2 onCancellation, int mask, Object marker) {
      if ((mask & 4) != 0) {
         onCancellation = null;
      }

      startCoroutine(block, receiver, completion, onCancellation);
   }

   public static final void startCoroutineCancellable(d_2 continuation, d_2 fatalCompletion) {
      try {
         d_2 intercepted = a4.b_2.c(continuation);
         m_2.a_2 resultCompanion = m_2.e;
         k_2.c(intercepted, m_2.a(s_2.a), null, 2, null);
      } catch (Throwable e) {
         resumeWithException(fatalCompletion, e);
      }
   }

   // Resumes the completion with the failure, then rethrows it to the caller.
   private static final void resumeWithException(d_2 completion, Throwable exception) {
      m_2.a_2 resultCompanion = m_2.e;
      completion.resumeWith(m_2.a(n_2.a(exception)));
      throw sneakyThrow(exception);
   }

   /**
    * Erasure makes the cast to T a no-op, so checked exceptions escape without a throws clause.
    * The return type only lets callers write throw; the method never returns normally.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
