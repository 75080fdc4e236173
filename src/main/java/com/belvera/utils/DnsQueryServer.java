/*
 * Resolves a host name on a worker thread while the caller waits at most a timeout, returning
 * whether it resolved. Each instance allows one resolve call, and only from a background thread.
 * The worker reports through the finished and resolved fields, which resolve reads after join.
 */
package com.belvera.utils;

import android.content.Context;
import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsQueryServer implements Runnable {
	private int timeout = 3000;
	private String host;
	private Thread thread;
	private Context context;

	private boolean resolved;
	private boolean finished;

	private DnsQueryServer(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DnsQueryServer create(Context context) {
		DnsQueryServer server = new DnsQueryServer(context);
		return server;
	}

	private boolean isOnMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	public boolean resolve(String host, int timeout) {
		boolean isResolved;

		if (thread != null) {
			throw new RuntimeException("DnsQueryServer has expired.");
		} else if (isOnMainThread()) {
			throw new RuntimeException("Never call this method on UI thread");
		}

		this.host = host;
		// Starts true, so a lookup returning a non-IPv4 address still counts as resolved; only
		// UnknownHostException sets it false.
		resolved = true;
		finished = false;

		// Zero or a negative value keeps the previous timeout, 3000 ms by default.
		if (timeout > 0) {
			this.timeout = timeout;
		}

		thread = new Thread(this);
		thread.start();

		try {
			thread.join(this.timeout);
		} catch (InterruptedException e) {
			DebugTraceTool.debug(this, "thread is Interrupted");
			return false;
		}

		if (finished) {
			DebugTraceTool.debug(this, "has resloved result = " + resolved);
			isResolved = resolved;
		} else {
			DebugTraceTool.debug(this, "not resloved check the thread state " + thread.isAlive());
			// If the worker has not finished, the result is true only when the thread has already
			// ended; a thread still running after the timeout gives false.
			isResolved = !thread.isAlive();
		}

		return isResolved;
	}

	@Override
	public void run() {
		try {
			InetAddress address = InetAddress.getByName(host);
			if (address instanceof Inet4Address) {
				DebugTraceTool.debugClass(NetworkUtils.class, "resolved result " + address.getHostAddress());
				resolved = true;
			}
		} catch (UnknownHostException e) {
			DebugTraceTool.debugClass(NetworkUtils.class, "can't trans host to ip");
			resolved = false;
			return;
		} finally {
			// Set in finally so a failed lookup also reports completion.
			finished = true;
		}
	}
}
