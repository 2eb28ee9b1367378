// Stand-in for the TTS engine app's broadcast names: it tells the asking package how a speech request went.
package com.quararex.tts.service;

public final class TtsIntents {
    public static final String ACTION_STATUS = "com.quararex.tts.service.STATUS";
    public static final String ACTION_PROGRESS = "com.quararex.tts.service.PROGRESS";

    /** Package name the broadcast is meant for. */
    public static final String EXTRA_PACKAGE = "package";
    /** One of the STATUS_ values. */
    public static final String EXTRA_STATUS = "status";
    /** Error text when the status is STATUS_ERROR; with ACTION_PROGRESS, the sentence just said. */
    public static final String EXTRA_MESSAGE = "message";

    public static final int STATUS_DONE = 1;
    public static final int STATUS_ERROR = 2;

    private TtsIntents() {
    }
}
