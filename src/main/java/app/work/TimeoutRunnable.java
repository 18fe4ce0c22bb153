package app.work;

import workcommand.TimedWorkHandler;
import workcore.Logger;

/**
 * A simple {@link Runnable} that notifies the listener registered with the
 * {@link WorkTimer} on reaching the end of a timeout interval.
 */
public final class TimeoutRunnable implements Runnable
{

 public final WorkTimer timer;
 public final String    workSpecId;

 public TimeoutRunnable(WorkTimer timer, String workSpecId)
 {
  this.timer      = timer;
  this.workSpecId = workSpecId;
 }

 @Override public final void run()
 {
  // Runs under the timer's lock, so startTimer or stopTimer cannot interleave with the removals
  // below.
  synchronized (timer.lock)
  {
   // A missing entry, or one a later startTimer put in its place, means this timer was already
   // stopped, so the listener is not called and only a log line is written.
   if (timer.timeouts.remove(workSpecId, this))
   {
    TimeLimitListener listener = timer.listeners.remove(workSpecId);
    if (listener != null)
    {
     TimedWorkHandler timeoutListener = (TimedWorkHandler) listener;
     Logger.get().log(TimedWorkHandler.TAG, String.format(
      "Exceeded time limits on execution for %s", workSpecId));
     timeoutListener.onTimeLimitExceeded();
    }
   } else
    Logger.get()
     .log("WrkTimerRunnable", String.format("Timer with %s is already marked as complete.", workSpecId));
  }
 }
}
