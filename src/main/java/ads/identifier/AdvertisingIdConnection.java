/*
 * Passes the binder from a service connection to one waiting caller: onServiceConnected puts it
 * into a one-slot blocking queue, and takeBinder blocks until it arrives.
 */
package ads.identifier;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdConnection implements ServiceConnection {
	public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
	public boolean bound = false;

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		try {
			this.binderQueue.put(iBinder);
		} catch (InterruptedException unused) {
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
	}

	public final IBinder takeBinder() throws InterruptedException {
		// Only one take is allowed per instance; a second call throws IllegalStateException even
		// while the first is still waiting.
		if (this.bound) {
			throw new IllegalStateException();
		}
		this.bound = true;
		return (IBinder) this.binderQueue.take();
	}
}
