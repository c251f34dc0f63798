/*
 * Robolectric tests for the settings, profile and QR screens. Settings are opened from the AR
 * view's context menu and written straight into the screen's shared preferences. Most of them are
 * then checked in VelroraCloudPlugin.Settings and the live view after Host.back. The launcher
 * entry changes at once, while the units flag keeps its old value until the user leaves. The
 * profile test signs a user in, then clears history and cache and logs out through a confirmation
 * dialog. The QR test checks the URL built from intent extras. Each test starts Host, and stopHost
 * stops it.
 */
package com.velrora.junaio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.junaio.Host;
import com.velrora.junaio.LoginActivity;
import com.velrora.junaio.R;
import com.velrora.junaio.RemoteImageView;
import com.velrora.junaio.data.JunaioManager;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.world.VelroraWorldClientWin32;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsProfileTest
{
	@After
	public void stopHost() throws Exception
	{
		Host.stop();
	}

	@Test
	public void theSettingsDriveTheARViewOnceTheUserLeavesThem() throws Exception
	{
		Host.start();
		LiveViewScreenActivity live = ARViewTest.live(11);
		live.onContextItemSelected(new RoboMenuItem(R.id.menuSettings));
		PreferenceActivity settings = (PreferenceActivity) Host.follow(live);
		SharedPreferences preferences = settings.getPreferenceScreen().getSharedPreferences();
		preferences.edit().putBoolean("junaio.developerMode", true).putBoolean("junaio.cache", true).putString("junaio.cameraResolution", "3")
				.putBoolean("junaio.overrideLocation", true).commit();
		// Each coordinate is committed on its own, and the summaries checked next show the typed
		// values.
		preferences.edit().putString("junaio.overrideLatitude", "48.2").commit();
		preferences.edit().putString("junaio.overrideLongitude", "11.6").commit();
		// The coordinates' summaries follow what the user types.
		assertEquals("48.2", settings.findPreference("junaio.overrideLatitude").getSummary().toString());
		assertEquals("11.6", settings.findPreference("junaio.overrideLongitude").getSummary().toString());
		preferences.edit().putBoolean("junaio.stereomode", true).putBoolean("junaio.seethroughmode", true)
				.putBoolean("junaio.useImperialUnits", false).commit();
		// The scan entry on the launcher comes and goes with its setting.
		ComponentName scanEntry = new ComponentName(settings, settings.getPackageName() + ".StartScanActivity");
		preferences.edit().putBoolean("junaio.enabledScanModeIcon", true).commit();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, settings.getPackageManager().getComponentEnabledSetting(scanEntry));
		preferences.edit().putBoolean("junaio.enabledScanModeIcon", false).commit();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, settings.getPackageManager().getComponentEnabledSetting(scanEntry));
		// Although false was committed above, useImperialUnits still holds true while the screen
		// is open. It changes only once the user leaves.
		assertTrue(VelroraCloudPlugin.Settings.useImperialUnits);

		Host.back();
		assertTrue(VelroraCloudPlugin.Settings.developerMode && !VelroraCloudPlugin.Settings.disableCache);
		// Camera resolution "3" comes out as 800 by 600.
		assertEquals(800, VelroraCloudPlugin.Settings.cameraWidth);
		assertEquals(600, VelroraCloudPlugin.Settings.cameraHeight);
		assertTrue(!VelroraCloudPlugin.Settings.useImperialUnits && VelroraCloudPlugin.Settings.isSeeThroughModeEnabled);
		// With the location override on, the sensors manager reports the typed coordinates.
		LLACoordinate here = VelroraCloudPlugin.getSensorsManager(live).getLocation();
		assertEquals(48.2, here.getLatitude(), 1e-9);
		assertEquals(11.6, here.getLongitude(), 1e-9);
		assertTrue(live.mVelroraCloudPluginManager.mStereoRenderingEnabled);

		// A latitude that is no number falls back to the default place.
		live.onContextItemSelected(new RoboMenuItem(R.id.menuSettings));
		settings = (PreferenceActivity) Host.follow(live);
		settings.getPreferenceScreen().getSharedPreferences().edit().putString("junaio.overrideLatitude", "north").commit();
		Host.back();
		// The typed longitude of 11.6 is not kept either: both coordinates go back to 48.160797,
		// 11.551244.
		assertEquals(48.160797, VelroraCloudPlugin.Settings.overrideLocation.getLatitude(), 1e-9);
		assertEquals(11.551244, VelroraCloudPlugin.Settings.overrideLocation.getLongitude(), 1e-9);

		// A new AR view loads its channel at the place set by hand.
		final LiveViewScreenActivity again = ARViewTest.enter(SplashTest.dial());
		// The new view, dialled from the splash screen, must finish loading its channel while the
		// override is still set.
		assertNotNull(Host.await(() -> again.mVelroraCloudPluginManager.mChannelFinishedLoading));
	}

	static Activity profile() throws Exception
	{
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), ProfileScreenActivity.class));
	}

	@Test
	public void theProfileShowsTheUserAndClearsTheCacheAndHistoryAndLogsOut() throws Exception
	{
		Host.start();
		// Login settings are saved before the AR view starts, so the profile opens for a signed-in
		// user.
		LoginActivity.saveLoginSettings(RuntimeEnvironment.getApplication(), "anna", new VelroraWorldClientWin32().md5HexDigest("anna-secret"));
		ARViewTest.live(11);
		final Activity profile = profile();
		// The user's full name shows only after loading, so it is awaited instead of read at once.
		assertNotNull(Host.await(() -> "Anna Berg".equals(((TextView) profile.findViewById(R.id.textUsername)).getText().toString())));
		assertTrue(((TextView) profile.findViewById(R.id.textUserEmail)).getText().toString().contains("@"));

		profile.findViewById(R.id.btnClearHistory).performClick();
		assertNotNull(Host.await(() -> profile.getString(R.string.MSGI_HISTORY_CLEARED).equals(ShadowToast.getTextOfLatestToast())));
		// Clearing the history leaves it stored as an empty string.
		assertEquals("", JunaioManager.getChannelsHistory(profile));
		// A file placed in the cache directory shows that clearing the cache deletes its files.
		new java.io.File(VelroraCloudPlugin.mCacheDir, "screen.jpg").createNewFile();
		profile.findViewById(R.id.btnClearCache).performClick();
		assertNotNull(Host.await(() -> profile.getString(R.string.MSGI_CACHE_CLEARED).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!new java.io.File(VelroraCloudPlugin.mCacheDir, "screen.jpg").exists());

		profile.findViewById(R.id.btnLogout).performClick();
		// Confirming the logout dialog starts the login screen, finishes the profile and leaves
		// the data manager on the guest user.
		SplashTest.press(SplashTest.dialog(R.string.MSGQ_LOGOUT), AlertDialog.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(profile).getComponent().getClassName());
		assertTrue(profile.isFinishing());
		assertTrue(com.velrora.junaio.JunaioManager.dataManager.isGuestUser());
	}

	@Test
	public void theQRScreenShowsTheChannelsCode() throws Exception
	{
		Host.start();
		ARViewTest.live(11);
		Activity qr = Host.start(new Intent(RuntimeEnvironment.getApplication(), QRViewActivity.class).putExtra("qrurl", "http://www.junaio.example/qr")
				.putExtra("qrparams", "?chs=120x120&chl=http://www.junaio.example/channel/").putExtra("channelid", "11").putExtra("name", "City Guide"));
		// The title joins the channel id and the name with " - ".
		assertEquals("11 - City Guide", ((QRViewActivity) qr).getSupportActionBar().getTitle().toString());
		final RemoteImageView code = Host.find(qr.getWindow().getDecorView(), RemoteImageView.class);
		// The image URL is qrurl, then qrparams, then channelid, joined with no separator.
		assertEquals("http://www.junaio.example/qr?chs=120x120&chl=http://www.junaio.example/channel/11", Host.field(code, "mURL"));
		// The QR generator draws the code.
		assertNotNull(Host.await(() -> code.getDrawable()));
	}
}
