package com.bf.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import com.bf.main.BFFAActivity;
import com.bf.status.PS;
import com.jalnotia.bftool.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 音乐音效播放器: one SoundPool holds the looping music (assets sound/mu.wav) and the effects
 * (sound/au&lt;id&gt;.wav, ids in MUAU). Each file is copied to the cache dir and loaded by its
 * path. The update thread and the UI thread both call in, so every method is synchronized.
 * 
 * @className: MuAuPlayer
 * 
 */
public class MuAuPlayer implements SoundPool.OnLoadCompleteListener {

	public static MuAuPlayer muaup = new MuAuPlayer();

	public final String LOGKEY = "MuAuPlayer";

	/** null while nothing is loaded */
	SoundPool sp;

	/** sound ids of the music and of each effect id (AU_0 to AU_12), 0 where none is loaded */
	int mu;
	final int[] au = new int[13];

	/** the music stream, 0 while it does not play; muOn from mupStart to mupStop */
	int muStream;
	boolean muOn;

	/** streams of the latest effects, for aupStopAll */
	final int[] auStreams = new int[7];
	int auNext;

	public synchronized void loadMAData() {
		if (sp != null) {
			return;
		}
		sp = new SoundPool(auStreams.length + 1, AudioManager.STREAM_MUSIC, 0);
		sp.setOnLoadCompleteListener(this);
		try {
			List<String> names = Arrays.asList(T.resources.getAssets().list("sound"));
			mu = load(names, "mu.wav");
			for (int i = 0; i < au.length; i++) {
				au[i] = load(names, "au" + i + ".wav");// ids with no file play nothing
			}
		} catch (IOException e) {
			T.logTag(LOGKEY, e.toString());
		}
	}

	private int load(List<String> names, String name) throws IOException {
		if (!names.contains(name)) {
			return 0;
		}
		File f = new File(BFFAActivity.bffa.getCacheDir(), name);
		try (InputStream in = T.resources.getAssets().open("sound/" + name);
				OutputStream out = new FileOutputStream(f)) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		}
		return sp.load(f.getPath(), 1);
	}

	/**
	 * On a device the samples load in the background: music started before its sample was ready
	 * begins here.
	 */
	@Override
	public synchronized void onLoadComplete(SoundPool pool, int sampleId, int status) {
		if (pool == sp && sampleId == mu && status == 0 && muOn && muStream == 0) {
			muStream = sp.play(mu, 1f, 1f, 2, -1, 1f);
		}
	}

	public synchronized void mupStart() {
		if (sp == null || muOn) {
			return;
		}
		muOn = true;
		if (mu != 0) {
			muStream = sp.play(mu, 1f, 1f, 2, -1, 1f);
		}
	}

	public synchronized void mupStop() {
		if (sp != null && muStream != 0) {
			sp.stop(muStream);
		}
		muStream = 0;
		muOn = false;
	}

	public synchronized void aupStart(int id) {
		if (PS.IS_SoundAU && sp != null && au[id] != 0) {
			auStreams[auNext] = sp.play(au[id], 1f, 1f, 1, 0, 1f);
			auNext = (auNext + 1) % auStreams.length;
		}
	}

	public synchronized void aupStopAll() {
		for (int i = 0; i < auStreams.length; i++) {
			if (sp != null && auStreams[i] != 0) {
				sp.stop(auStreams[i]);
			}
			auStreams[i] = 0;
		}
	}

	public synchronized void disMAData() {
		if (sp != null) {
			sp.release();
			sp = null;
		}
		muStream = 0;
		muOn = false;
		Arrays.fill(auStreams, 0);
	}

}
