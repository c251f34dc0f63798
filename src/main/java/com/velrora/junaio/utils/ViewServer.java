/*
 * get creates the single instance on first use, binds the socket and starts a daemon thread that
 * runs the accept loop. Activities register with addWindow and removeWindow, and mark focus with
 * setFocusedWindow. The loop and these methods share mWindows and mFocused through the instance
 * lock. Each connection reads one line, answers it, writes "DONE." and is closed.
 */
package com.velrora.junaio.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The debug window server: it listens on a loopback port (the system property viewserver.port, 4939
 * by default) and answers one command a connection. "LIST" gives a line for each window added, its id
 * and title, the focused one ending in " focused"; "DUMP id" gives that window's view tree, a line a
 * view indented by its depth. Each answer ends with "DONE.".
 */
public class ViewServer implements Runnable
{
	/**
	 * The single instance; it is created and bound only in get, under the class lock.
	 */
	private static ViewServer sServer;

	/**
	 * Windows in the order they were added. LIST reports them in this order, and DUMP uses the
	 * first match.
	 */
	private final List<Activity> mWindows = new ArrayList<Activity>();
	private Activity mFocused;
	private ServerSocket mSocket;

	public static synchronized ViewServer get(Context context)
	{
		if (sServer == null)
		{
			sServer = new ViewServer();
			try
			{
				// Bound to the loopback address only, with a queue of up to 10 waiting
				// connections.
				sServer.mSocket = new ServerSocket(Integer.getInteger("viewserver.port", 4939), 10, InetAddress.getLoopbackAddress());
				Thread thread = new Thread(sServer, "ViewServer");
				// Being a daemon thread, the loop never keeps the process alive on its own.
				thread.setDaemon(true);
				thread.start();
			}
			catch (IOException e)
			{
				// On failure the instance is still kept and returned, with no socket and no
				// thread, and later calls do not try again.
				JunaioDebug.Log.e("ViewServer could not start: " + e.getMessage());
			}
		}
		return sServer;
	}

	public synchronized void addWindow(Activity activity)
	{
		mWindows.add(activity);
	}

	public synchronized void removeWindow(Activity activity)
	{
		mWindows.remove(activity);
		if (mFocused == activity)
			mFocused = null;
	}

	public synchronized void setFocusedWindow(Activity activity)
	{
		mFocused = activity;
	}

	public void run()
	{
		while (!mSocket.isClosed())
		{
			try
			{
				Socket client = mSocket.accept();
				try
				{
					// Only the first line is read. If the client closes without sending one, the
					// command becomes "" and gets an empty answer.
					String command = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8")).readLine();
					Writer out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
					out.write(answer(command == null ? "" : command.trim()));
					out.write("DONE.\n");
					out.flush();
				}
				finally
				{
					client.close();
				}
			}
			catch (Exception e)
			{
				JunaioDebug.Log.e("ViewServer: " + e.getMessage());
			}
		}
	}

	/**
	 * Holds the instance lock for the whole answer, so the window list cannot change while it is
	 * walked, even while DUMP waits for the UI thread.
	 */
	private synchronized String answer(String command) throws Exception
	{
		StringBuilder answer = new StringBuilder();
		if (command.equals("LIST"))
		{
			for (Activity window : mWindows)
				answer.append(Integer.toHexString(System.identityHashCode(window))).append(' ').append(window.getComponentName().getClassName())
						.append(window == mFocused ? " focused\n" : "\n");
		}
		else if (command.startsWith("DUMP "))
		{
			for (final Activity window : mWindows)
				if (Integer.toHexString(System.identityHashCode(window)).equals(command.substring(5).trim()))
				{
					// Views are read on the window's own thread.
					FutureTask<Void> dump = new FutureTask<Void>(new Callable<Void>()
					{
						public Void call()
						{
							dump(window.getWindow().getDecorView(), 0, answer);
							return null;
						}
					});
					// dump.get blocks this thread until the UI thread has written the tree into
					// answer.
					window.runOnUiThread(dump);
					dump.get();
				}
		}
		// An unknown command, or an id that matches no window, gives an empty answer before
		// "DONE.".
		return answer.toString();
	}

	/**
	 * Writes the view, then its children one space deeper. A view at depth 2 is written as two
	 * spaces, then its class, an "@" with its hex identity hash, its width x height and "shown" or
	 * "hidden".
	 */
	private static void dump(View view, int depth, StringBuilder out)
	{
		for (int i = 0; i < depth; i++)
			out.append(' ');
		out.append(view.getClass().getName()).append('@').append(Integer.toHexString(System.identityHashCode(view)))
				.append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append(view.isShown() ? " shown\n" : " hidden\n");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				dump(((ViewGroup) view).getChildAt(i), depth + 1, out);
	}
}
