/*
 * Holds banner, section and events parsers side by side as public fields, adding no logic of its
 * own.
 */
package data.events;

import app.json.BannerJsonParser;
import json.SectionJsonParser;

import app.json.JsonUtils;

public final class EventsBundle extends JsonUtils
{
  public BannerJsonParser banner;
  public BannerJsonParser liveBanner;
  public SectionJsonParser calendar;
  public EventsResponseParser message;
  public SectionJsonParser tickerMessage;
}
