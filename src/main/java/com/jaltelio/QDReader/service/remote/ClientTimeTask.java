/*
 * Each run reads the stored client time setting through the service's DAO, treating a missing
 * value as "0", adds the service's timer period to it and writes the formatted sum back.
 */
package com.jaltelio.QDReader.service.remote;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.ByteUtils;

import java.util.TimerTask;

final class ClientTimeTask extends TimerTask
{
  final RemoteService service;

  ClientTimeTask(RemoteService service)
  {
    this.service = service;
  }

  @Override
  public final void run()
  {
    // advances the stored client time by one timer period
    ContentHelper.store(this.service.getReaderDao(), "SettingClientTime", ByteUtils.formatTime(ByteUtils.parseTime(ContentHelper.lookup(this.service.getReaderDao(), "SettingClientTime", "0")) + this.service.timerPeriod, 0L));
  }
}
