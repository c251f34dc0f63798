/*
 * Sends VelroraWorldClientWin32 requests to local HTTP servers and checks the return codes and
 * results. A ContentServer answers the channel search and the user lookup. A bare HttpServer
 * answers with fixed text, broken or late, for the parsing and timeout cases. Either server is
 * reached through the URL system property, which stopServers clears after each test along with the
 * servers it started, so every test must call one of the use methods before its first request.
 */
package com.velrora.world;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.velrora.world.server.ContentServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;

public class WorldClientTest
{
	private ContentServer mContent;
	private HttpServer mOther;
	/**
	 * One client serves all requests of a test; JUnit makes a new test object, and so a new
	 * client, for each test.
	 */
	private final VelroraWorldClientWin32 mClient = new VelroraWorldClientWin32();

	private void useContentServer() throws Exception
	{
		// Port 0 lets the system pick a free port, and url gives the address to put in the
		// property.
		mContent = ContentServer.start(0);
		System.setProperty(AS_velroraWorldClientJNI.URL_PROPERTY, mContent.url());
	}

	/** A server that answers every request with the given text after the given delay. */
	private void useServerAnswering(final String answer, final long delay) throws Exception
	{
		// Bound to loopback on a free port; a backlog of 0 leaves the queue length to the system
		// default.
		mOther = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mOther.createContext("/", exchange -> {
			// The delay holds the answer back; an interrupt only cuts it short.
			try { Thread.sleep(delay); } catch (InterruptedException e) { }
			// The length is sent in bytes but counted in chars, which match only for ASCII answers
			// like the ones these tests pass.
			exchange.sendResponseHeaders(200, answer.length());
			OutputStream out = exchange.getResponseBody();
			out.write(answer.getBytes("UTF-8"));
			out.close();
		});
		mOther.start();
		// The URL is built from the port the server actually got.
		System.setProperty(AS_velroraWorldClientJNI.URL_PROPERTY, "http://127.0.0.1:" + mOther.getAddress().getPort() + "/");
	}

	@After
	public void stopServers()
	{
		if (mContent != null) mContent.stop();
		// stop(0) closes at once without waiting for exchanges still running, such as a delayed
		// answer.
		if (mOther != null) mOther.stop(0);
		// Cleared so that a later test reaches no stopped server through a left-over URL.
		System.clearProperty(AS_velroraWorldClientJNI.URL_PROPERTY);
	}

	@Test
	public void channelSearchReturnsTheAskedPageInTheAskedOrder() throws Exception
	{
		useContentServer();
		VelroraWorldRequestChannelsSearch search = new VelroraWorldRequestChannelsSearch();
		IntVector category = new IntVector();
		category.add(20);
		search.setCategory(category);
		search.setSorting(VelroraWorldChannelSorting.newest);
		// Page 2 with a limit of 5 holds the 6th to 10th results.
		search.setPage(2);
		search.setLimit(5);
		// Timeouts are in milliseconds, as the 300 against the 2000 ms delay in
		// aLateAnswerIsATimeout shows.
		search.setTimeout(5000);

		assertEquals(ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue(), mClient.performRequest(search));
		VelroraWorldChannelVector channels = search.getResult();
		// size returns a long, hence the cast.
		int[] ids = new int[(int) channels.size()];
		for (int i = 0; i < ids.length; i++) ids[i] = channels.get(i).getChannelID();
		// Newest first: channel 11 and the tours 111, 110, 109, 108 fill page one.
		assertEquals("[107, 106, 105, 116, 104]", java.util.Arrays.toString(ids));
		// The total counts every matching channel, 17, not just the five on this page.
		assertEquals(17, search.getTotalResults());
	}

	@Test
	public void userDetailsNeedTheUsersOwnCredentials() throws Exception
	{
		useContentServer();
		VelroraWorldRequestAccountsManageUserGet get = new VelroraWorldRequestAccountsManageUserGet();
		get.setUserName("anna");
		get.setTimeout(5000);

		// Name and password are both sent as MD5 hex digests; the right name with a wrong password
		// must give UNAUTHORIZED.
		mClient.setAuthentication(mClient.md5HexDigest("anna"), mClient.md5HexDigest("wrong"));
		assertEquals(ASWorldReturnCode.AS_WORLD_API_UNAUTHORIZED.swigValue(), mClient.performRequest(get));

		mClient.setAuthentication(mClient.md5HexDigest("anna"), mClient.md5HexDigest("anna-secret"));
		// The same request object is sent again once the right password is set.
		assertEquals(ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue(), mClient.performRequest(get));
		assertEquals("Anna Berg", get.getResult().getName());
	}

	@Test
	public void anUnparsableAnswerIsAParsingError() throws Exception
	{
		// The XML is cut off, so the client cannot parse it.
		useServerAnswering("<results><channels>", 0);
		VelroraWorldRequestChannelsCategories categories = new VelroraWorldRequestChannelsCategories();
		categories.setTimeout(5000);
		assertEquals(ASWorldReturnCode.AS_WORLD_API_XMLPARSINGERROR.swigValue(), mClient.performRequest(categories));
	}

	@Test
	public void aLateAnswerIsATimeout() throws Exception
	{
		useServerAnswering("<results/>", 2000);
		VelroraWorldRequestChannelsCategories categories = new VelroraWorldRequestChannelsCategories();
		// 300 ms is far below the server's 2000 ms delay, so the request gives up first.
		categories.setTimeout(300);
		assertEquals(ASWorldReturnCode.AS_WORLD_API_TIMEOUT.swigValue(), mClient.performRequest(categories));
	}
}
