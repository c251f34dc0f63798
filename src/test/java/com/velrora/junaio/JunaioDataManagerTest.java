/*
 * Checks which request JunaioDataManager's cancels reach. The requests' background work is held in
 * a paused executor, so the test decides when it runs. manager starts the host, swaps in the
 * executor and records each completed request in order. channel builds a request, and runAll lets
 * queued work and its main-thread callbacks run.
 */
package com.velrora.junaio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrora.world.VelroraWorldRequest;
import com.velrora.world.VelroraWorldRequestChannelsManageGet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class JunaioDataManagerTest
{
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own executor and list.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private final List<VelroraWorldRequest> completed = new ArrayList<VelroraWorldRequest>();

	@After
	public void stopHost() throws Exception
	{
		// Restores AsyncTask's executor before the host stops, so later tests run their tasks
		// normally.
		ShadowPausedAsyncTask.reset();
		Host.stop();
	}

	private JunaioDataManager manager() throws Exception
	{
		Host.start();
		// The requests' background work runs only when the test lets it.
		ShadowPausedAsyncTask.overrideExecutor(background);
		JunaioDataManager manager = new JunaioDataManager(RuntimeEnvironment.getApplication());
		manager.registerCallback(new JunaioDataManager.Callback()
		{
			public void onRequestStarted()
			{
			}

			public void onRequestCompleted(VelroraWorldRequest request, int lastNetworkError)
			{
				completed.add(request);
			}

			public void onRequestCancelled(VelroraWorldRequest request)
			{
			}
		});
		return manager;
	}

	private static VelroraWorldRequest channel()
	{
		VelroraWorldRequestChannelsManageGet get = new VelroraWorldRequestChannelsManageGet();
		get.setChannelID(11);
		return get;
	}

	private void runAll()
	{
		// Three rounds of background work and main-looper idling give a finished request's
		// callback, and any next request it starts, time to run as well.
		for (int i = 0; i < 3; i++)
		{
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aCancelReachesTheRequestThatRunsAndOnlyIt() throws Exception
	{
		JunaioDataManager manager = manager();
		// A request added after a cancel runs alone, and the next cancel stops it.
		manager.addRequest(channel());
		manager.cancelCurrentRequest();
		VelroraWorldRequest second = channel(), third = channel();
		manager.addRequest(second);
		manager.addRequest(third);
		// Idling the main looper lets the manager start the second request, so the cancel below
		// hits it and only the third completes.
		shadowOf(Looper.getMainLooper()).idle();
		manager.cancelCurrentRequest();
		runAll();
		assertEquals(Arrays.asList(third), completed);

		// Cancelling a request that has finished leaves the one that runs.
		completed.clear();
		VelroraWorldRequest fourth = channel();
		manager.addRequest(fourth);
		// The third request has already completed, and the assertion shows that the fourth still
		// completes.
		manager.cancelRequest(third);
		runAll();
		assertEquals(Arrays.asList(fourth), completed);
	}
}
