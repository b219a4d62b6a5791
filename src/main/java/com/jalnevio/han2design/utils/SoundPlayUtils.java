/*
 * Keeps one static SoundPool for UI click sounds; initData must run before playSound.
 */
package com.jalnevio.han2design.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.jalnevio.han2design.R;

/**
 * 短音效：initData 时载入，playSound 传载入时得到的编号（1 = 切换标签的点击声）
 */
public class SoundPlayUtils {
    private static SoundPool sSoundPool;

    public static void initData(Context context) {
        // With a single stream, starting a sound while another still plays makes the pool stop one
        // of them.
        sSoundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // 第一个载入的音效编号为 1
        sSoundPool.load(context, R.raw.tab_click, 1);
    }

    public static void playSound(int soundId) {
        // Plays at full volume on both channels, priority 0, no loop and normal rate.
        sSoundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}
