/*
 * Holds what a foreground update needs: the task executor, the foreground notifier, and the object
 * read from the WorkDatabase at construction and kept as workSpecDao. The logger tag is registered
 * once, when the class is loaded.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.ads.br;

import workcore.ForegroundUpdater;
import workcore.Logger;
import workforeground.ForegroundNotifier;
import worktasks.TaskExecutor;

public final class WorkForegroundUpdater implements ForegroundUpdater
{

 static
 {
  Logger.createTag("WMFgUpdater");
 }

 public final TaskExecutor       taskExecutor;
 public final ForegroundNotifier foregroundNotifier;
 public final br                 workSpecDao;

 public WorkForegroundUpdater(

  WorkDatabase       workDatabase,
  TaskExecutor       workTaskExecutor,
  ForegroundNotifier foregroundNotifier)
 {
  this.taskExecutor       = workTaskExecutor;
  this.foregroundNotifier = foregroundNotifier;
  workSpecDao             = workDatabase.n();
 }

}
