package com.jaltelio.QDReader.service.remote;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.TimeFormatter;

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
    ContentHelper.store(RemoteService.getSettingsSource(this.service), "SettingClientTime", TimeFormatter.format(this.service.application.timeFormat, TimeFormatter.parse(ContentHelper.lookup(RemoteService.getSettingsSource(this.service), "SettingClientTime", "0")) + this.service.timerPeriod));
  }
}
