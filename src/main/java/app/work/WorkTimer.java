/*
 * Gives each work spec id one ten-minute time limit. startTimer records a TimeoutRunnable and a
 * listener under the id and schedules the runnable on a single-thread executor; stopTimer drops
 * both entries. Both maps are guarded by lock, which TimeoutRunnable also takes when it fires. A
 * runnable therefore calls the listener only if its own entry is still registered.
 */
package app.work;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import threading.TimerThreadFactory;
import workcore.Logger;

/**
 * A timer that schedules time limited work.
 */
public final class WorkTimer
{

 public static final String                             TAG = Logger.createTag("WorkTimer");
 public final  ScheduledExecutorService                 executor;
 public final  HashMap<String, TimeoutRunnable>         timeouts;
 public final  HashMap<String, TimeLimitListener>       listeners;
 public final  Object                                   lock;

 public WorkTimer()
 {
  ThreadFactory threadFactory  = new TimerThreadFactory(this);
  timeouts  = new HashMap<>();
  listeners = new HashMap<>();
  lock      = new Object();
  executor  = Executors.newSingleThreadScheduledExecutor(threadFactory);
 }

 public final void startTimer(String workSpecId, TimeLimitListener listener)
 {
  synchronized (lock)
  {
   Logger.get().log(TAG, String.format("Starting timer for %s", workSpecId));
   // Restarting an id first drops the old entries, so the old runnable finds itself replaced and
   // only logs when it fires.
   stopTimer(workSpecId);
   TimeoutRunnable runnable = new TimeoutRunnable(this, workSpecId);
   timeouts.put(workSpecId, runnable);
   listeners.put(workSpecId, listener);
   // 10*60*1000 ms is 600000 ms, or ten minutes, the same for every timer.
   executor.schedule(runnable, 10*60*1000, TimeUnit.MILLISECONDS);
  }
 }

 public final void stopTimer(String workSpecId)
 {
  synchronized (lock)
  {
   // Stopping an unknown id does nothing. The scheduled task is not cancelled; when it fires it
   // finds no entry of its own and only logs.
   if (timeouts.remove(workSpecId) != null)
   {
    Logger.get().log(TAG, String.format("Stopping timer for %s", workSpecId));
    listeners.remove(workSpecId);
   }
  }
 }

}
