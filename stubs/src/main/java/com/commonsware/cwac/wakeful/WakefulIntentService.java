/*
 * Stand-in for CommonsWare's cwac-wakeful library, which no registry serves: a partial wake lock is
 * taken when the work is sent and released once the subclass's doWakefulWork has run.
 */
package com.commonsware.cwac.wakeful;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {

	private static PowerManager.WakeLock lock;

	public WakefulIntentService(String name) {
		super(name);
	}

	protected abstract void doWakefulWork(Intent intent);

	public static synchronized void sendWakefulWork(Context context, Class<?> service) {
		if (lock == null)
			lock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "WakefulIntentService");
		lock.acquire();
		context.startService(new Intent(context, service));
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doWakefulWork(intent);
		} finally {
			synchronized (WakefulIntentService.class) {
				if (lock != null && lock.isHeld())
					lock.release();
			}
		}
	}
}
