/*
 * Runnable that finishes the given activity, then kills the current process, ending the app.
 */
package unnamed;

import android.os.Process;

import com.valritia.tool.KxyActivity;

public class ExitTask implements Runnable {
	final KxyActivity activity;
	
	public ExitTask(KxyActivity activity)
    {
        this.activity = activity;
    }
    public void run()
    {
    	activity.finish();
        Process.killProcess(Process.myPid());
    }
}
