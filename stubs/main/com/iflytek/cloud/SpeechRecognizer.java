// Stand-in for the iFlytek dictation recognizer (a microphone and a cloud service): a session
// "hears" the text set with setSimulatedInput, else the system property stubs.speech.text, and
// posts it on the main looper as one IAT JSON result; with no text it posts error 10118.
// setSimulatedInput is a test-only hook.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
    private static String simulatedInput;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private boolean listening;

    private SpeechRecognizer(final InitListener initListener) {
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        return new SpeechRecognizer(initListener);
    }

    /** Test hook: what the next sessions hear; null or empty means silence. */
    public static void setSimulatedInput(String text) {
        simulatedInput = text;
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

    public int startListening(final RecognizerListener listener) {
        handler.removeCallbacksAndMessages(null);
        listening = true;
        final String text = simulatedInput != null ? simulatedInput : System.getProperty("stubs.speech.text");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        if (text == null || text.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listening = false;
                    listener.onError(new SpeechError(10118, "您没有说话哦!"));
                }
            });
            return 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listening = false;
                listener.onEndOfSpeech();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new RecognizerResult(iatJson(text)), true);
            }
        });
        return 0;
    }

    /** Ends recording; what was heard is still delivered. */
    public void stopListening() {
        listening = false;
    }

    /** Ends the session and drops what it has not delivered yet. */
    public void cancel() {
        listening = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private void post(Runnable step) {
        handler.post(step);
    }

    /** {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":text}]}]} */
    private static String iatJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
