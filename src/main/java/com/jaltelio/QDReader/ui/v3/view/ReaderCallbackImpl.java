/*
 * Implements FeedbackListener for an InteractionLayout host and declares no methods of its own.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.view.FeedbackListener;

final class ReaderCallbackImpl
  implements FeedbackListener
{
  ReaderCallbackImpl(InteractionLayout interactionlayout)
  {
    host = interactionlayout;
  }

  final InteractionLayout host;
}
