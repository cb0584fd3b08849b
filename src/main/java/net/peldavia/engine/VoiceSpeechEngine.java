/*
 * Speaks text aloud through a cloud SpeechSynthesizer. The constructor creates the synthesizer and
 * applies setParam before any play call. play starts speaking with mTtsListener, whose onCompleted
 * calls the OnVoiceSpeechListener's onSpeechEnd and then logs success or the error. stop halts
 * speech and onDestroy releases the synthesizer, which all methods share.
 */
package net.peldavia.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import net.peldavia.open.android.lib.util.L;

/**
 * 语音播放（语音合成）引擎
 * <p>
 * 在需要语音播放的时候创建VoiceSpeechEngine实例，记得释放相关资源！（<code>onDestroy</code>方法）！
 * <br>需要进行语音播放时调用<code>play</code>方法，一般不需要手动停止语音播放
 * <br>语音播放结束会从接口<code>OnVoiceSpeechListener</code>的<code>onSpeechEnd</code>方法回调
 *
 */
public class VoiceSpeechEngine {
    private SpeechSynthesizer mTts;

    /**
     * Voice name passed to the cloud engine in setParam.
     */
    private String voicer = "xiaoyan";
    /**
     * No shown code changes this from "cloud", so setParam takes the cloud branch with voicer,
     * speed, pitch and volume.
     */
    private String mEngineType = "cloud";

    /**
     * Public, so it can be set directly as well as through setOnVoiceSpeechListener.
     */
    public OnVoiceSpeechListener onVoiceSpeechListener;

    /**
     * 语音播放引擎构造器
     *
     * @param context 上下文
     */
    public VoiceSpeechEngine(Context context) {
        // setParam runs right after creation so every parameter is in place before the first play.
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
        // 设置语音播放参数
        setParam();
    }

    /**
     * 进行语音自动播放
     *
     * @param playTxt 需要自动播放的语音内容
     */
    public void play(String playTxt) {
        // A code of 0 means speaking started; any other value is only logged as an error code.
        int code = mTts.startSpeaking(playTxt, mTtsListener);
        if (code != 0) {
            L.e("语音合成失败,错误码: " + code);
        }
    }

    /** 停止语音自动播放，一般不需要用 */
    public void stop() {
        mTts.stopSpeaking();
    }

    /** 设置语音播放参数 */
    private void setParam() {
        // Clears earlier parameters so only the values set below apply.
        mTts.setParameter("params", null);
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("voice_name", voicer);
            mTts.setParameter("speed", "40");
            mTts.setParameter("pitch", "50");
            mTts.setParameter("volume", "50");
        } else {
            mTts.setParameter("engine_type", "local");
            mTts.setParameter("voice_name", "");
        }
        // 设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // Along with stream type 3, which is Android's STREAM_MUSIC, the synthesizer is asked to
        // request audio focus while it plays.
        mTts.setParameter("request_audio_focus", "true");
        // 设置音频保存格式与路径
        mTts.setParameter("audio_format", "wav");
        // The path is fixed, so every utterance targets the same tts.wav under the msc folder of
        // external storage.
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /** 语音播放引擎初始化的回调 */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            L.e("InitListener init() code = " + code);
            if (code != 0) {
                L.e("初始化失败,错误码：" + code);
            }
        }
    };

    /** 语音播放器的回调方法 */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {

        @Override
        public void onBufferProgress(int progress, int beginPos, int endPos, String info) {

        }

        @Override
        public void onCompleted(SpeechError error) {
            // The listener is told before the error check, so onSpeechEnd fires after failed
            // playback as well as after success.
            if (null != onVoiceSpeechListener) {
                onVoiceSpeechListener.onSpeechEnd();
            }
            if (error == null) {
                L.e("播放完成");
            } else {
                L.e(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onSpeakBegin() {
            L.e("开始播放");
        }

        @Override
        public void onSpeakPaused() {
            L.e("暂停播放");
        }

        @Override
        public void onSpeakProgress(int progress, int beginPos, int endPos) {

        }

        @Override
        public void onSpeakResumed() {
            L.e("继续播放");
        }

    };

    /**
     * 语音播放结束的回调接口
     *
     */
    public interface OnVoiceSpeechListener {

        /** 语音播放结束回调方法 */
        void onSpeechEnd();

    }

    /**
     * 设置语音播放结束的回调接口
     *
     * @param onVoiceSpeechListener 语音播放结束的回调接口
     */
    public void setOnVoiceSpeechListener(OnVoiceSpeechListener onVoiceSpeechListener) {
        // Replaces any earlier listener; with none set, completion is only logged.
        this.onVoiceSpeechListener = onVoiceSpeechListener;
    }

    /** 释放语音播放引擎的相关资源 */
    public void onDestroy() {
        // After this the synthesizer is released, so play and stop must not be called again.
        mTts.destroy();
    }

}
