package com.cyrotia.cqfleet.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.MyTextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays short alert sounds by key. init() must run before getInstance().
 */
public class SoundPoolManager {
    private static final String NOTIFY_BA_CHU = "bachu";
    private static final String NOTIFY_CHE_KUANG = "chekuang";
    private static final String NOTIFY_DIAN_HUO = "dianhuo";
    private static final String NOTIFY_DIAN_YA = "dianya";
    private static final String NOTIFY_XI_HUO = "xihuo";

    private static SoundPoolManager mInstance;
    private SoundPool mSoundPool;
    private Map<String, Integer> mAudioMap;

    private SoundPoolManager(final Context context) {
        // The loader thread below fills it while the main thread may already read it.
        mAudioMap = new ConcurrentHashMap<>();
        // maxStreams 1 means only one of these sounds plays at a time.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        // Loading runs off the caller's thread. Keys appear in the map one by one as each load
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAudioMap.put(NOTIFY_BA_CHU, mSoundPool.load(context, R.raw.bachu, 1));
                mAudioMap.put(NOTIFY_CHE_KUANG, mSoundPool.load(context, R.raw.chekuang, 1));
                mAudioMap.put(NOTIFY_DIAN_HUO, mSoundPool.load(context, R.raw.dianhuo, 1));
                mAudioMap.put(NOTIFY_DIAN_YA, mSoundPool.load(context, R.raw.dianya, 1));
                mAudioMap.put(NOTIFY_XI_HUO, mSoundPool.load(context, R.raw.xihuo, 1));
            }
        }).start();
    }

    public static void init(Context context) {
        // Each call replaces the instance and creates a new SoundPool.
        mInstance = new SoundPoolManager(context);
    }

    public static SoundPoolManager getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return mInstance;
    }

    public void playSound(String sound) {
        if (MyTextUtils.isNotEmpty(sound)) {
            // The key should be one of the five names above; a key that is not loaded (yet) plays
            // nothing. Playback uses full volume on both channels, no loop and normal rate.
            Integer audioId = mAudioMap.get(sound);
            if (audioId != null) {
                mSoundPool.play(audioId, 1, 1, 0, 0, 1);
            }
        }
    }
}
