/*
 * Declares callbacks for resume, pause, start, stop and destroy lifecycle events.
 */
package net.peldavia.view;

public interface LifeCycle {
    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();
}
