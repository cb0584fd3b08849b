/*
 * Runs dictation through a cloud SpeechRecognizer and passes recognized text to an
 * OnVoiceSearchListener. The constructor calls init, which creates the recognizer and sets fixed
 * Mandarin, JSON-result parameters. start clears the cached results and begins listening with
 * mRecoListener. For each result, that listener parses the text, caches it under the result's "sn"
 * field and passes the trimmed segment with its isLast flag to the listener; end of speech and
 * errors are forwarded the same way. onDestroy cancels and destroys the recognizer that every
 * other method uses, so it must be the last call.
 */
package net.peldavia.engine;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import net.peldavia.open.android.lib.util.L;
import net.peldavia.util.voice.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音搜索（语音识别）引擎
 * <p>
 * 在需要识别语音的时候创建VoiceSearchEngine实例，记得释放相关资源！（<code>onDestroy</code>方法）！
 * <br>需要语音搜索时调用<code>start</code>方法
 * <br>搜索结果从接口<code>OnVoiceSearchListener</code>的<code>onReceiveVoiceTxt</code>方法回调
 *
 */
public class VoiceSearchEngine {

    private static String TAG = VoiceSearchEngine.class.getSimpleName();

    private Context context;
    private SpeechRecognizer mIat;
    /** 缓存的语音识别结果 */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /** 语音识别结果回调接口 */
    private OnVoiceSearchListener onVoiceSearchListener;
    /** 最近一次开始听写的返回码 */
    private int ret = 0;

    /**
     * 语音识别引擎构造器
     *
     * @param context 上下文
     */
    public VoiceSearchEngine(Context context) {
        this.context = context;
        // init runs here so the recognizer and its parameters exist before any start, stop or
        // isStart call.
        init();
    }

    /** 初始化语音识别引擎 */
    public void init() {
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        // 设置识别参数
        mIat.setParameter("params", null);// 清空参数
        mIat.setParameter("domain", "iat");// 应用领域
        mIat.setParameter("accent", "mandarin ");// 语音区域
        mIat.setParameter("engine_type", "cloud");// 引擎类型
        // JSON results are needed because onResult parses the result string both with JsonParser
        // and as a JSONObject for its sn field.
        mIat.setParameter("result_type", "json");// 返回值类型
        mIat.setParameter("language", "zh_cn");// 语言
        mIat.setParameter("vad_bos", "3000");// 设置语音前端点:静音超时时间
        mIat.setParameter("vad_eos", "1000");// 设置语音后端点:后端点静音检测时间
        mIat.setParameter("asr_ptt", "0");// 设置标点符号
    }

    /**
     * Only logs the init code; a nonzero code means initialisation failed, and nothing in this
     * class checks it, so start still calls startListening afterwards.
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            L.e("SpeechRecognizer init() code = " + code);
            if (code != 0) {
                L.e("初始化失败，错误码：" + code);
            }
        }
    };

    /** 开始语音识别 */
    public void start() {
        // Clearing first keeps segments cached in an earlier session out of this one.
        mIatResults.clear();
        // ret keeps the code from startListening; 0 means listening began, and any other value is
        // logged as an error code.
        ret = mIat.startListening(mRecoListener);
        if (ret != 0) {
            L.e("听写失败,错误码：" + ret);
        } else {
            L.e("开始听写");
        }
    }

    /** 停止语音识别 */
    public void stop() {
        mIat.stopListening();
        L.e("停止听写");
    }

    /** 取消语音识别 */
    public void cancel() {
        mIat.cancel();
        L.e("取消听写");
    }

    /**
     * 当前是否正在语音识别
     *
     * @return 如果是返回true，否则返回false
     */
    public boolean isStart() {
        // Reports the recognizer's own listening state; this class keeps no flag of its own.
        return mIat.isListening();
    }

    /** 释放语音识别引擎相关资源 */
    public void onDestroy() {
        // Cancelling first ends any session still running before the recognizer is destroyed.
        mIat.cancel();
        mIat.destroy();
    }

    private RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // text holds only this result's segment; the cache below collects all segments of the
            // session.
            String text = JsonParser.parseIatResult(results.getResultString());

            L.e("Result:" + text);

            // If the JSON parse throws, sn stays null and the text is cached under a null key,
            // which a LinkedHashMap accepts.
            String sn = null;
            // 读取json结果中的sn字段
            try {
                JSONObject resultJson = new JSONObject(results.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // LinkedHashMap keeps insertion order, and a repeated sn replaces the earlier text in
            // its original place; results with sn 1 then 2 iterate as 1, 2.
            mIatResults.put(sn, text);

            StringBuffer resultBuffer = new StringBuffer();
            // Joins the cached segments in arrival order; for example, segments "今天" and "天气" give
            // "今天天气".
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }

            if (null != onVoiceSearchListener) {
                // Only this segment is trimmed and passed on; isLast tells the listener whether
                // more segments follow.
                text = text.trim();
                onVoiceSearchListener.onReceiveVoiceTxt(text, isLast);
            }
        }

        @Override
        public void onError(SpeechError error) {
            L.e(error.toString());
            // Errors are always logged; they reach the listener only if one is set.
            if (null != onVoiceSearchListener)
                onVoiceSearchListener.onError(error);
        }

        @Override
        public void onEndOfSpeech() {
            L.e("停止说话");
            if (null != onVoiceSearchListener)
                onVoiceSearchListener.onEndOfSpeech();
        }

        @Override
        public void onBeginOfSpeech() {
            L.e("开始说话");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * 语音识别结果回调接口
     *
     */
    public interface OnVoiceSearchListener {

        /**
         * 接收到语音识别结果的回调方法
         *
         * @param text 语音识别结果
         * @param isLast 标识是不是最后一段识别结果
         */
        void onReceiveVoiceTxt(String text, boolean isLast);

        /**
         * 语音识别结束的回调方法
         */
        void onEndOfSpeech();

        /**
         * 语音识别出错的回调方法
         *
         * @param error 错误对象
         */
        void onError(SpeechError error);

    }

    /**
     * 设置语音识别结果的回调接口
     *
     * @param onVoiceSearchListener 语音识别结果的回调接口
     */
    public void setOnVoiceSearchListener(OnVoiceSearchListener onVoiceSearchListener) {
        // Can be set at any time; until then results, end of speech and errors are only logged.
        this.onVoiceSearchListener = onVoiceSearchListener;
    }

}
