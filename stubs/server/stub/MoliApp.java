// Stand-in for the Moli video app (com.molitv.android): another program, whose remote-control service
// (the IMagicVideo binder, action com.molitv.android.intent.action.EXTERNAL) the app binds. The host
// (AndroidHost.Host) hands this binder on when the app binds that service and the Moli package is
// installed. It keeps the state the calls change: the video and episode it plays (its videos are the
// moli titles of data/videos.txt), paused or not, the position in seconds, collected videos, history,
// definition and decoder, and for live TV the channel it plays (from LiveApp's list, data/channels.txt).
// What it plays is logged under the tag "moli" (channels under "live"); its screen in front becomes the
// top task, as another app's screen would.
package stub;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.magic.video.remote.IMagicVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import static org.robolectric.Shadows.shadowOf;

public class MoliApp extends IMagicVideo.Stub {

	public static final String PACKAGE = "com.molitv.android";

	private static MoliApp app;

	private final Context context;
	private final LiveApp live = new LiveApp(PACKAGE, 3);
	private final List<String> definitions = Arrays.asList("流畅", "标清", "高清", "超清");
	private final List<String> decoders = Arrays.asList("软解", "硬解");
	private final List<VideoServer.Title> history = new ArrayList<VideoServer.Title>();
	private final List<VideoServer.Title> collected = new ArrayList<VideoServer.Title>();
	private List<ActivityManager.RunningTaskInfo> before;
	/** The video on screen (detail page or player), its episode (1-based), position in seconds. */
	private VideoServer.Title video;
	private int episode, position, definition, decoder;
	private boolean playing, paused, watchingLive;

	private MoliApp(Context context) {
		this.context = context;
	}

	/** The Moli app's service, one per run of the app. */
	public static synchronized MoliApp service(Context context) {
		if (app == null || app.context != context) {
			app = new MoliApp(context);
		}
		return app;
	}

	@Override
	public void playVideo(int vid, int collectionId, int eid, int num, String title) {
		VideoServer.Title t = VideoServer.byVid(String.valueOf(vid));
		play(t, t == null ? 0 : eid - Integer.parseInt(t.id) * 1000);
	}

	@Override
	public void play(int vid) {
		play(VideoServer.byVid(String.valueOf(vid)), 1);
	}

	private void play(VideoServer.Title t, int number) {
		if (t == null || !t.source.equals("moli") || number < 1 || number > t.episodes) {
			Log.i("moli", PACKAGE + " has no such video");
			return;
		}
		video = t;
		episode = number;
		position = 0;
		playing = true;
		paused = watchingLive = false;
		history.remove(t);
		history.add(0, t);
		front("PlayerActivity");
		log("plays");
	}

	@Override
	public void openDetail(int vid) {
		VideoServer.Title t = VideoServer.byVid(String.valueOf(vid));
		if (t != null && t.source.equals("moli")) {
			video = t;
			episode = 1;
			playing = false;
			front("DetailActivity");
			Log.i("moli", PACKAGE + " shows the detail of " + t.name);
		}
	}

	@Override
	public void resume() {
		paused = false;
		log("plays");
	}

	@Override
	public void pause() {
		paused = playing;
		log("paused");
	}

	@Override
	public void close() {
		playing = paused = false;
		if (before != null) {
			shadowOf(context.getSystemService(ActivityManager.class)).setTasks(before);
			before = null;
		}
		Log.i("moli", PACKAGE + " closed");
	}

	@Override
	public void finishPlayer() {
		close();
	}

	@Override
	public void nextEpisode() {
		if (video != null) {
			play(video, episode + 1);
		}
	}

	@Override
	public void previousEpisode() {
		if (video != null) {
			play(video, episode - 1);
		}
	}

	@Override
	public void playEpisode(int index) {
		if (video != null) {
			play(video, index < 0 ? video.episodes + 1 + index : index + 1);
		}
	}

	/** The Nth item of the list on screen (1-based; 0 the first): a channel while live plays, else an episode. */
	@Override
	public void selectPosition(int n) {
		if (watchingLive) {
			live.select(1, n);
		} else if (video != null) {
			play(video, Math.max(n, 1));
		}
	}

	@Override
	public void playCurrent() {
		if (video != null) {
			play(video, episode);
		}
	}

	@Override
	public void playLastUpdate() {
		if (video != null) {
			play(video, video.episodes);
		}
	}

	@Override
	public void setCollected(boolean collect) {
		if (video != null) {
			collected.remove(video);
			if (collect) {
				collected.add(0, video);
			}
			Log.i("moli", PACKAGE + " collection: " + names(collected));
		}
	}

	@Override
	public void showDescription() {
		Log.i("moli", PACKAGE + " shows the description" + (video == null ? "" : " of " + video.name));
	}

	@Override
	public void showRecommendation() {
		Log.i("moli", PACKAGE + " shows the recommendations");
	}

	@Override
	public List<String> getDefinitions() {
		return definitions;
	}

	@Override
	public void setDefinition(int index) {
		definition = index;
		log("plays");
	}

	@Override
	public List<String> getDecoders() {
		return decoders;
	}

	@Override
	public void setDecoder(int index) {
		decoder = index;
		log("plays");
	}

	@Override
	public String getHistory() {
		return names(history);
	}

	/** Deletes the Nth (1-based, as on screen) entry of the history. */
	@Override
	public void deleteHistory(int n) {
		if (n >= 1 && n <= history.size()) {
			history.remove(n - 1);
		}
		Log.i("moli", PACKAGE + " history: " + names(history));
	}

	@Override
	public String getCollectionList() {
		return names(collected);
	}

	/** Deletes the Nth (1-based, as on screen) collected video. */
	@Override
	public void deleteCollection(int n) {
		if (n >= 1 && n <= collected.size()) {
			collected.remove(n - 1);
		}
		Log.i("moli", PACKAGE + " collection: " + names(collected));
	}

	@Override
	public void seekBy(int seconds) {
		seekTo(position + seconds);
	}

	@Override
	public void seekTo(int seconds) {
		position = Math.max(0, seconds);
		log("plays");
	}

	@Override
	public void showHistory() {
		front("HistoryActivity");
		Log.i("moli", PACKAGE + " shows the history: " + names(history));
	}

	@Override
	public void showCollection() {
		front("CollectionActivity");
		Log.i("moli", PACKAGE + " shows the collection: " + names(collected));
	}

	@Override
	public void playChannel(String channelId) {
		watchingLive = true;
		playing = false;
		front("LiveActivity");
		live.select(0, Integer.parseInt(channelId.trim()));
	}

	@Override
	public void previousChannel() {
		live.select(2, 0);
	}

	@Override
	public void nextChannel() {
		live.select(3, 0);
	}

	@Override
	public int getVideoId() {
		return video == null ? 0 : Integer.parseInt(video.id);
	}

	private void log(String state) {
		if (playing) {
			Log.i("moli", PACKAGE + " " + (paused ? "paused" : state) + " " + video.name + " episode " + episode + " at "
					+ position + "s, " + definitions.get(definition) + " " + decoders.get(decoder));
		}
	}

	/** Its screen comes to the front, over the tasks before it. */
	private void front(String screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(PACKAGE, PACKAGE + "." + screen);
		ActivityManager am = context.getSystemService(ActivityManager.class);
		if (before == null) {
			before = new ArrayList<ActivityManager.RunningTaskInfo>(am.getRunningTasks(1));
		}
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	private static String names(List<VideoServer.Title> titles) {
		JSONArray names = new JSONArray();
		for (VideoServer.Title t : titles) {
			names.put(t.name);
		}
		return names.toString();
	}
}
