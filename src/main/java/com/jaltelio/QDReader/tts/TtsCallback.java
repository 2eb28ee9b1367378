package com.jaltelio.QDReader.tts;

/**
 * What the reader does for the speech service: show a message, speak the page once the service is
 * bound, and turn to the next page when a page has been spoken.
 */
public interface TtsCallback {

    void onError(String message);

    void onStart();

    void onNext();
}
