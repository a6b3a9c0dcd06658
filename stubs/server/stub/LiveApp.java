// Stand-in for the third-party live TV apps (HDP hdpfans.com, Moli com.molitv.android, chenxin's
// com.txmv, xunma's com.linkin.tv): other programs, which the host installs (the start command's
// option -Dlive=<source>). Installing registers the app's package and its launcher screen with the
// package manager; the chenxin and xunma apps also take the channel by broadcast, as the app's bridges
// send it, and keep the channel they play (from their list, data/channels.txt), logged under "live".
// The HDP app's state is kept by the HDP SDK stand-in (hdp.player.HdpController).
package stub;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.ph.remote.bridge.chenxin.TvChannelController;
import com.ph.remote.bridge.xunma.XunmaController;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

public class LiveApp extends BroadcastReceiver {

	private final String packageName;
	/** The app's channel list: channel numbers and names, in list order. */
	private final List<String[]> channels = new ArrayList<String[]>();
	private int current;

	LiveApp(String packageName, int column) {
		this.packageName = packageName;
		for (String line : StandIns.data("channels.txt").split("\n")) {
			String[] f = line.split("\\|");
			if (!line.startsWith("#") && f.length >= 6 && !f[column].trim().equals("-")) {
				channels.add(new String[] { f[column].trim(), f[0].trim() });
			}
		}
	}

	/** Installs the live app of the source (hdp, moli, chenxin, xunma). */
	public static void install(Application app, String source) {
		int column = LiveDomain.SOURCES.indexOf(source);
		String pkg = new String[] { "hdpfans.com", "com.molitv.android", "com.txmv", "com.linkin.tv" }[column];
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		if (source.equals("chenxin") || source.equals("xunma")) {
			String action = source.equals("chenxin") ? TvChannelController.ACTION_CHANNEL : XunmaController.ACTION_PLAY_CHANNEL;
			app.registerReceiver(new LiveApp(pkg, 2 + column), new IntentFilter(action), Context.RECEIVER_EXPORTED);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// chenxin: "type" 0 channel number, 1 the Nth of the list, 2 previous, 3 next; "value". xunma: "channel".
		select(intent.getIntExtra("type", 0), intent.getIntExtra("value", intent.getIntExtra("channel", -1)));
	}

	/** Plays a channel: type 0 by its number, 1 the Nth of the list, 2 the previous, 3 the next. */
	void select(int type, int value) {
		if (type == 0) {
			current = -1;
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i)[0].equals(String.valueOf(value))) {
					current = i;
				}
			}
		} else if (type == 1) {
			current = value >= 1 && value <= channels.size() ? value - 1 : current;
		} else if (current >= 0) {
			current = (current + (type == 2 ? channels.size() - 1 : 1)) % channels.size();
		}
		Log.i("live", current < 0 ? packageName + " has no channel " + value
				: packageName + " plays channel " + channels.get(current)[0] + " " + channels.get(current)[1]);
	}
}
