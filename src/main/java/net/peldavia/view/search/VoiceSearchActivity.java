/*
 * Voice search screen: tapping the centre of a WaveView starts listening, and a list below shows
 * the results. VoiceSearchPresent does the work; the activity installs the adapter the presenter
 * builds, runs or stops the wave animation when told, and enables or disables voice input. Results
 * leave either through setResultForVoiceSearch, which returns data to the caller, or
 * startActivityWithFinish, which opens another screen; both finish this one.
 */
package net.peldavia.view.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import net.peldavia.R;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.search.present.VoiceSearchPresent;
import net.peldavia.widget.wave.WaveView;

public class VoiceSearchActivity extends BaseActivity implements VoiceSearchPresent.VoiceSearchView, View.OnClickListener {

    private RecyclerView rlvSearchResult;
    private ImageButton ibBack;
    private WaveView waveView;

    private TextView tvClickStart;

    private VoiceSearchPresent voiceSearchPresent;

    @Override
    protected int setContentView() {
        return R.layout.ac_voice_search;
    }

    @Override
    protected void initInjector() {
        voiceSearchPresent = new VoiceSearchPresent(this);
        // basePresent is the BaseActivity field; assigning it hands the same presenter to the base
        // class.
        basePresent = voiceSearchPresent;
    }

    @Override
    protected void handleIntent() {
        voiceSearchPresent.handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        tvClickStart = (TextView) findViewById(R.id.tv_click_start);

        ibBack = (ImageButton) findViewById(R.id.ib_back);
        initWaveLayout();
        initRlvSearchResult();
    }

    private void initWaveLayout() {
        waveView = (WaveView) findViewById(R.id.wave_view);
    }

    private void initRlvSearchResult() {
        rlvSearchResult = (RecyclerView) findViewById(R.id.rlv_search_result);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvSearchResult.setLayoutManager(manager);
        // The layout manager is set first; the presenter then installs its adapter through
        // setRlvSearchResultAdapter.
        voiceSearchPresent.setRlvSearchResultAdapter();
    }

    @Override
    protected void setListener() {
        ibBack.setOnClickListener(this);
        // The presenter registers its own listeners besides the back button and the wave centre.
        voiceSearchPresent.setListener();
        waveView.setOnClickCenterListener(new WaveView.OnClickCenterListener() {
            @Override
            public void onClickCenter() {
                voiceSearchPresent.onClickStartVoice();
            }
        });
    }

    @Override
    protected void loadingData() {
        voiceSearchPresent.loadingData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the base class's onDestroy.
        voiceSearchPresent.onDestroy();
    }

    @Override
    public void onClick(View v) {
        voiceSearchPresent.onClick(v);
    }

    /*
    语音搜索
     */
    @Override
    public void setResultForVoiceSearch(int resultCode, Intent intent) {
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void startActivityWithFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    public void setRlvSearchResultAdapter(VoiceSearchResultAdapter voiceSearchResultAdapter) {
        rlvSearchResult.setAdapter(voiceSearchResultAdapter);
    }

    @Override
    public void notifySearchResultDataSetChange() {
        // Requires an adapter set earlier through setRlvSearchResultAdapter.
        rlvSearchResult.getAdapter().notifyDataSetChanged();
        // Targets the item count, one past the last index.
        rlvSearchResult.smoothScrollToPosition(rlvSearchResult.getAdapter().getItemCount());
    }

    @Override
    public void startRipple() {
        waveView.start();
    }

    @Override
    public void stopRipple() {
        waveView.stop();
    }

    @Override
    public void setVoiceSearchEnable(boolean enable) {
        // Disabling the wave also hides the prompt text; enabling shows it again.
        waveView.setEnabled(enable);
        if (enable) {
            tvClickStart.setVisibility(View.VISIBLE);
        } else {
            tvClickStart.setVisibility(View.GONE);
        }
    }
}
