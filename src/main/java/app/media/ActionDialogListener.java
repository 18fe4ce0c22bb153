/*
 * Performs the positive-button action of a confirmation dialog, with actionType choosing one of
 * two branches. With 0 it removes a queued VideoTask. It sets the task's pass to 4, drops the task
 * from the processingQueue LiveData and from App.instance.itemList, and cancels its session. Once
 * itemList is empty it clears all notifications, and it may delete the task's source file. With
 * any other value it deletes an EditJob's file and shows a toast with the result. owner and target
 * are cast to the types each branch expects, so the caller must pass matching objects.
 */
package app.media;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.lorleto.videoflip.App;
import com.lorleto.videoflip.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.media2.MediaOptionsFragment;
import app.video.EditJob;
import app.video.VideoTask;

import flags.FlagUtils;
import util.FormatUtils;

public final class ActionDialogListener implements DialogInterface.OnClickListener
{

 public final         Object owner;
 public final Object target;
 public final        int actionType;

 public ActionDialogListener(Object owner, int actionType, Object target)
 {
  this.actionType = actionType;
  this.owner = owner;
  this.target        = target;
 }


 @Override public final void onClick(DialogInterface dialog, int which)
 {
  switch (actionType)
  {
   case 0:
   {
    ProcessAdapter adapter = (ProcessAdapter) owner;
    VideoTask info = (VideoTask) target;

    // Only a task whose pass matches 1 or 2 is removed; in any other state the click does nothing.
    if (FlagUtils.matches(info.pass, 1) || FlagUtils.matches(info.pass, 2))
    {
     info.pass = 4;
     Object queued = App.instance.processingQueue.getValue();
     // The copy is edited and then published with setValue, so the list held by the LiveData is
     // not changed in place and observers receive a new instance.
     List<VideoTask> itemList = new ArrayList<>(
      (Collection<VideoTask>) queued);
     itemList.remove(info);

     App.instance.itemList.remove(info);

     App.instance.processingQueue.setValue(itemList);
     if (info.session != null) info.session.cancel();

     if (App.instance.itemList.size() == 0)
      ((NotificationManager) adapter.context.getApplicationContext()
       .getSystemService(Context.NOTIFICATION_SERVICE))
       .cancelAll();
     if (FlagUtils.matches(info.info.passCount, 2)) FormatUtils.deleteFile(info.info.sourceFile);
    }
   }
   break;

   default:
   {
    MediaOptionsFragment fragment = (MediaOptionsFragment) owner;
    EditJob info     = (EditJob) target;
    FormatUtils.deleteFile(info.sourceFile);
    // Success is judged by checking whether the file still exists after the delete. The success
    // toast adds info.prefix in parentheses.
    boolean fileExists = info.sourceFile.exists();
    Toast.makeText(fragment.context,
     !fileExists ? FlagUtils.concat(new StringBuilder()
      .append(App.instance.getString(R.string.file_deleted)).append(" ("), info.prefix, ")") :
      (App.instance.getString(R.string.error_deleting_file)), Toast.LENGTH_SHORT).show();
   }
   break;
  }
 }

}
