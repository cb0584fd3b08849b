// Stand-in for the iFlytek speech synthesizer (a speaker and a cloud service): it records each
// text it is asked to say (getSpokenTexts, a test-only reader) and posts the speech's begin and
// completion on the main looper. No audio or wav file is made.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    private static final List<String> spokenTexts = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();

    private SpeechSynthesizer(final InitListener initListener) {
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return new SpeechSynthesizer(initListener);
    }

    /** Test hook: every text spoken so far, oldest first. */
    public static List<String> getSpokenTexts() {
        return spokenTexts;
    }

    /** ("params", null) clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /** A new text replaces the one still being spoken. */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        handler.removeCallbacksAndMessages(null);
        spokenTexts.add(text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(null);
            }
        });
        return 0;
    }

    /** Cuts the speech off: its completion is not reported. */
    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
