/*
 * Serves two roles depending on the constructor. The no-argument form makes a scheduled pool of 10
 * threads, a fixed pool of 20 threads and a main-thread handler for submit and postToMain. The
 * other form wraps an announcements layout, hides it, keeps its two text views and sets the header
 * text.
 */
package app.announcements;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.task.SafeTask;

public final class AnnouncementsPanel{

	// Hold either the executors and the main-thread handler, or the
	// announcement views, depending on which constructor was used.
	public Object 
		scheduler,
		executor,
		mainHandler;

	/**
	 * Valid only on an instance built with the no-argument constructor; otherwise the cast throws
	 * ClassCastException.
	 */
	public void submit(final SafeTask SafeTask){
		((ExecutorService)executor).submit(SafeTask);
	}

	/**
	 * Follows the same constructor rule as submit; the runnable runs later on the main thread.
	 */
	public void postToMain(final Runnable runnable){
		((Handler)mainHandler).post(runnable);
	}

	public AnnouncementsPanel(){
		scheduler = Executors.newScheduledThreadPool(10);
		executor = Executors.newFixedThreadPool(20);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public AnnouncementsPanel(FragmentActivity context, RelativeLayout layout){
		scheduler = layout;
		// The panel starts hidden.
		layout.setVisibility(View.GONE);
		executor = (TextView)layout.findViewById(R.id.announcementsTextView);
		mainHandler = (TextView)layout.findViewById(R.id.announcementDataTextView);
		((TextView)executor).setText(context.getString(R.string.announcements));
	}
}
