/*
 * Feeds VoiceSearchActivity a simulated recognizer input and checks where the heard text goes:
 * into a newly started SearchActivity, or back as a result to the SearchActivity that opened it.
 * Two more cases cover a round that hears only a full stop and one that hears nothing. The input
 * is set through a static method, so the @After clears it.
 */
package net.peldavia.view.search;

import static net.peldavia.view.start.StartPageActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.cloud.SpeechRecognizer;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.common.Position;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A spoken name goes on to the search, or back to the search that asked for it. */
public class VoiceSearchActivityTest extends AppTestCase {

    @After
    public void silence() {
        // Otherwise a test that sets no input would hear the phrase of the test before it.
        SpeechRecognizer.setSimulatedInput(null);
    }

    @Test
    public void aHeardMallNameOpensTheMallSearchWithIt() {
        SpeechRecognizer.setSimulatedInput("正佳广场");
        Activity voice = Robolectric.buildActivity(VoiceSearchActivity.class,
                new Intent().putExtra("searchType", 1)).setup().get();
        waitFor(voice::isFinishing);
        Intent search = shadowOf(voice).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The voice screen's searchType is one more than SearchActivity's type: searchType 1 here
        // arrives as type 0, and type 2 in the third test asks with searchType 3.
        assertEquals(0, search.getIntExtra("type", -1));
        assertEquals("正佳广场", search.getStringExtra("searchTxt"));
    }

    @Test
    public void aRoundThatHeardOnlyAFullStopAddsNothingToTheNext() {
        SpeechRecognizer.setSimulatedInput("。");
        Activity voice = Robolectric.buildActivity(VoiceSearchActivity.class,
                new Intent().putExtra("searchType", 1)).setup().get();
        View wave = voice.findViewById(R.id.wave_view);
        // The input is switched only once the wave view is enabled, so the first round, which
        // hears "。", has already run.
        waitFor(wave::isEnabled);
        SpeechRecognizer.setSimulatedInput("正佳广场");
        float x = wave.getWidth() / 2f, y = wave.getHeight() / 2f;
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(voice::isFinishing);
        // The first round's "。" must not appear in front of the second round's text.
        assertEquals("正佳广场", shadowOf(voice).getNextStartedActivity().getStringExtra("searchTxt"));
    }

    @Test
    public void theSearchGetsTheHeardTextBackAndSearchesIt() {
        Position.SELECT_CITY.setCityInfo("11e5-a9fe-5716d712-9e35-39a6f156570b", "广州", 23.133218, 113.270857);
        SpeechRecognizer.setSimulatedInput("医院");
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", 2)).setup().get();
        search.findViewById(R.id.ib_voice_search).performClick();
        Intent ask = shadowOf(search).getNextStartedActivity();
        // canSetResult asks the voice screen to hand its text back instead of starting a search.
        assertTrue(ask.getBooleanExtra("canSetResult", false));
        assertEquals(3, ask.getIntExtra("searchType", 0));

        Activity voice = Robolectric.buildActivity(VoiceSearchActivity.class, ask).setup().get();
        waitFor(voice::isFinishing);
        // Robolectric doesn't carry results between activities built separately, so the voice
        // screen's result intent is handed to the search screen here.
        shadowOf(search).receiveResult(ask, Activity.RESULT_OK, shadowOf(voice).getResultIntent());
        assertEquals("医院", ((EditText) search.findViewById(R.id.et_input)).getText().toString());
        RecyclerView results = search.findViewById(R.id.rlv_search_result);
        waitFor(() -> results.getChildCount() > 0);
        assertTrue(texts(results, R.id.tv_search_city_name).contains("广东省人民医院"));
    }

    @Test
    public void silenceAsksAgain() {
        Activity voice = Robolectric.buildActivity(VoiceSearchActivity.class,
                new Intent().putExtra("searchType", 3)).setup().get();
        RecyclerView bubbles = voice.findViewById(R.id.rlv_search_result);
        // With no input the round hears nothing: the prompt bubble stays first, the "you didn't
        // speak" reply follows it, and the screen stays open.
        waitFor(() -> texts(bubbles, R.id.tv_content).contains("您没有说话哦!"));
        assertEquals("请说医院名称:例如“南方医院”", texts(bubbles, R.id.tv_content).get(0));
        assertTrue(!voice.isFinishing());
    }
}
