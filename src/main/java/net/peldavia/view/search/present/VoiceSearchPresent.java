/*
 * Runs a voice search screen. It shows a prompt for the search type, starts the speech engine, and
 * turns the recognized text into one of two things: a result returned to the calling screen, or a
 * launch of SearchActivity. After start, the engine listener drives everything. Two flags, addOnce
 * and onceInvoke, are reset by onClickStartVoice, so each recognition session handles only one
 * text or error and ends the microphone ripple once. Prompts, messages and recognized text all go
 * through addSearchResult into a list capped at three entries. setRlvSearchResultAdapter must run
 * before loadingData or any engine callback, because addSearchResult uses the adapter.
 */
package net.peldavia.view.search.present;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.cloud.SpeechError;

import net.peldavia.R;
import net.peldavia.engine.VoiceSearchEngine;
import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.search.MultiSearchResultSupport;
import net.peldavia.view.search.SearchActivity;
import net.peldavia.view.search.VoiceSearchResultAdapter;
import net.peldavia.view.search.bean.SearchResult;
import net.peldavia.view.search.model.VoiceSearchModel;

public class VoiceSearchPresent extends BasePresent {

    /**
     * Intent extra keys read by handleIntent: the search type, whether text goes back to the
     * caller, and a building id.
     */
    public static final String INTENT_CAN_SET_RESULT = "canSetResult";
    public static final String INTENT_SEARCH_TYPE = "searchType";
    public static final String INTENT_BUILDING_UUID = "buildingUuid";

    private VoiceSearchModel voiceSearchModel;

    private VoiceSearchView voiceSearchView;

    private VoiceSearchEngine voiceSearchEngine;

    private VoiceSearchResultAdapter voiceSearchResultAdapter;

    /**
     * Values for searchType. loadingData picks a prompt for each one. dealResult passes type 2 for
     * HOSPITAL and type 0 for BUILDING to SearchActivity, and no type extra for the other two.
     */
    public static final int SEARCH_TYPE_BUILDING = 1;
    public static final int SEARCH_TYPE_UNIT = 2;
    public static final int SEARCH_TYPE_HOSPITAL = 3;
    public static final int SEARCH_TYPE_DEPARTMENTS = 4;

    private int searchType = SEARCH_TYPE_BUILDING;

    private boolean canSetResult = false; // 返回上个列表搜索内容

    private String buildingUuid; // 搜索指定的楼层

    /**
     * Text for the current session; every path through dealResult and onError sets it back to
     * empty.
     */
    private String searchTxt = "";

    /**
     * addOnce drops any second text or error callback in the same session, and onceInvoke lets
     * onSpeechEnd act only once; both are reset in onClickStartVoice.
     */
    private boolean addOnce = false;
    private boolean onceInvoke = true;

    public VoiceSearchPresent(VoiceSearchView view) {
        super(view);
        this.voiceSearchView = view;
        voiceSearchModel = new VoiceSearchModel(mContext);
        voiceSearchEngine = new VoiceSearchEngine(mContext);

    }

    @Override
    public void handleIntent(Intent intent) {
        // With no extras this becomes a building search that launches SearchActivity, with
        // buildingUuid null.
        searchType = intent.getIntExtra(INTENT_SEARCH_TYPE, SEARCH_TYPE_BUILDING); // 默认搜楼层
        canSetResult = intent.getBooleanExtra(INTENT_CAN_SET_RESULT, false);
        buildingUuid = intent.getStringExtra(INTENT_BUILDING_UUID);
    }

    public void setRlvSearchResultAdapter() {
        voiceSearchResultAdapter = new VoiceSearchResultAdapter(mContext, new MultiSearchResultSupport());
        voiceSearchView.setRlvSearchResultAdapter(voiceSearchResultAdapter);
    }

    public void setListener() {
        voiceSearchEngine.setOnVoiceSearchListener(new VoiceSearchEngine.OnVoiceSearchListener() {
            @Override
            public void onReceiveVoiceTxt(String voiceTxt, boolean isLast) {
                if (!addOnce) {
                    addOnce = true;
                    onSpeechEnd();
                    voiceSearchView.hideLoading();
                    if (voiceSearchEngine.isStart()) {
                        voiceSearchEngine.stop();
                    }
                    searchTxt += voiceTxt;
                    dealResult();
                }
            }

            @Override
            public void onEndOfSpeech() {
                onSpeechEnd();
            }

            @Override
            public void onError(SpeechError error) {
                if (!addOnce) {
                    String content, tip = "";
                    addOnce = true;
                    onSpeechEnd();
                    // Codes 10118 and 20006 get their own messages, 20006 with an extra tip line;
                    // any other code gets a network message. The mic is re-enabled so the user can
                    // try again.
                    if (error.getErrorCode() == 10118) {
                        content = "您没有说话哦!";
                    } else if (error.getErrorCode() == 20006) {
                        content = "启动录音失败";
                        tip = "请检查是否开启录音权限";
                    } else {
                        content = "语音识别异常，请检查网络连接";
                    }
                    voiceSearchView.setVoiceSearchEnable(true);
                    addSearchResult(content, tip, false);
                    searchTxt = "";
                }
            }
        });
    }

    /**
     * Reached from onEndOfSpeech and from the text and error callbacks, so onceInvoke keeps the
     * ripple stop and mic enable to one run per session.
     */
    public void onSpeechEnd() {
        if (onceInvoke) {
            onceInvoke = false;
            voiceSearchView.stopRipple();
            voiceSearchView.setVoiceSearchEnable(true);
        }
    }


    /**
     * 根据识别到的文字判断处理方式.
     */
    private void dealResult() {
        // Text that is only "。" adds nothing to the list and searchTxt is cleared. The
        // microphone was already re-enabled by onSpeechEnd.
        if (!"。".equals(searchTxt)) {
            String content;
            // Non-empty text becomes a success entry. With canSetResult it goes back to the caller
            // under "searchTxt" with RESULT_OK; otherwise it is put into a SearchActivity intent.
            if (!TextUtils.isEmpty(searchTxt)) {
                addSearchResult(searchTxt, "", true);
                if (canSetResult) {
                    Intent intent = new Intent();
                    intent.putExtra("searchTxt", searchTxt);
                    voiceSearchView.setResultForVoiceSearch(Activity.RESULT_OK, intent);
                } else {
                    Intent searchIntent = new Intent(mContext, SearchActivity.class);
                    if (searchType == SEARCH_TYPE_HOSPITAL) {
                        searchIntent.putExtra("type", 2);
                    } else if (searchType == SEARCH_TYPE_BUILDING) {
                        searchIntent.putExtra("type", 0);
                    }
                    searchIntent.putExtra("searchTxt", searchTxt);
                    voiceSearchView.startActivityWithFinish(searchIntent);
                }
                searchTxt = "";
            } else {
                // Empty text shows the same message as error code 10118 and re-enables the mic for
                // another try.
                content = "您没有说话哦!";
                voiceSearchView.setVoiceSearchEnable(true);
                addSearchResult(content, "", false);
                searchTxt = "";
            }

        } else {
            searchTxt = "";
        }
    }

    @Override
    public void loadingData() {
        // Each known type adds one prompt; an unknown type adds none, but recognition still starts
        // right after.
        switch (searchType) {
            case SEARCH_TYPE_BUILDING:
                addSearchResult("请说建筑名称:例如“正佳广场”", "", false);
                break;
            case SEARCH_TYPE_UNIT:
                addSearchResult("请说商铺名称:例如“屈臣氏”", "", false);
                break;
            case SEARCH_TYPE_HOSPITAL: {
                addSearchResult("请说医院名称:例如“南方医院”", "", false);
                break;
            }
            case SEARCH_TYPE_DEPARTMENTS: {
                addSearchResult("请说科室名称:例如“儿科”", "", false);
                break;
            }
        }
        onClickStartVoice();
    }


    /**
     * 添加一项搜索结果, 最多保留3条记录.
     *
     * @param context 显示内容
     * @param tip     提示内容
     * @param isTxt   搜索内容标志, true为搜索内容
     */
    private void addSearchResult(String context, String tip, boolean isTxt) {
        SearchResult sr = new SearchResult();
        sr.setContent(context);
        sr.setIsSuccess(isTxt);
        sr.setTip(tip);
        // Keeps at most three entries: with A, B, C shown, adding D removes A and leaves B, C, D.
        if (voiceSearchResultAdapter.getItemCount() == 3) {
            voiceSearchResultAdapter.remove(0);
        }
        voiceSearchResultAdapter.add(sr);
        voiceSearchView.notifySearchResultDataSetChange();
    }

    /**
     * 关闭语音搜索界面.
     */
    public void onClick(View v) {
        // Only the back button is handled here.
        switch (v.getId()) {
            case R.id.ib_back:
                voiceSearchView.finish();
                break;
        }
    }

    /**
     * 启动语音识别.
     */
    public void onClickStartVoice() {
        // Flags are reset before the engine starts so the new session's callbacks are not blocked
        // by the last session; the mic stays disabled until onSpeechEnd or an error enables it.
        addOnce = false;
        onceInvoke = true;
        voiceSearchView.setVoiceSearchEnable(false);
        voiceSearchEngine.start();
        voiceSearchView.startRipple();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is released after the base cleanup.
        voiceSearchEngine.onDestroy();
    }

    /**
     * Implemented by the screen; the presenter calls these from its engine callbacks and click
     * handlers.
     */
    public interface VoiceSearchView extends BaseView {

        /**
         * 关闭界面.
         */
        void finish();

        void setResultForVoiceSearch(int resultCode, Intent data);

        void startActivityWithFinish(Intent intent);

        void notifySearchResultDataSetChange();

        /**
         * 启动话筒!
         */
        void startRipple();

        /**
         * 禁止话筒!
         */
        void stopRipple();

        /**
         * 话筒是否可点, 正在识别时不可点.
         */
        void setVoiceSearchEnable(boolean enable);

        /**
         * 设置搜索结果的Adapter
         */
        void setRlvSearchResultAdapter(VoiceSearchResultAdapter adapter);
    }
}
