package com.renratec.etsiptviptv.DB;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class ChanX {

  /**
   * Each field maps to the JSON key in its annotation, so the Java field name can differ from the
   * key, as with stream_id and streamId.
   */
  @a_2
  @c_2(a = "num")
  public Long num;
  @a_2
  @c_2(a = "name")
  public String name;
  @a_2
  @c_2(a = "stream_type")
  public String streamType;
  /**
   * As a primitive int this field cannot be null; it is 0 unless a value is set.
   */
  @a_2
  @c_2(a = "stream_id")
  public int streamId;
  @a_2
  @c_2(a = "stream_icon")
  public String streamIcon;
  /**
   * Declared as Object, so it accepts any JSON value type without a fixed type here.
   */
  @a_2
  @c_2(a = "epg_channel_id")
  public Object epg_channel_id;
  @a_2
  @c_2(a = "added")
  public String added;
  @a_2
  @c_2(a = "category_id")
  public String categoryId;
  @a_2
  @c_2(a = "custom_sid")
  public String customSid;
  @a_2
  @c_2(a = "tv_archive")
  public String tv_archive;
  @a_2
  @c_2(a = "direct_source")
  public String directSource;
  @a_2
  @c_2(a = "tv_archive_duration")
  public Long tvArchiveDuration;


  /**
   * Arguments are in the same order as the fields; the types of neighbouring arguments are easy to
   * mix up, since most are String.
   */
  public ChanX(Long num, String name, String streamType, int streamId, String streamIcon, Object epg_channel_id, String added, String categoryId, String customSid, String tv_archive, String directSource, Long tvArchiveDuration) {
    this.num = num;
    this.name = name;
    this.streamType = streamType;
    this.streamId = streamId;
    this.streamIcon = streamIcon;
    this.epg_channel_id = epg_channel_id;
    this.added = added;
    this.categoryId = categoryId;
    this.customSid = customSid;
    this.tv_archive = tv_archive;
    this.directSource = directSource;
    this.tvArchiveDuration = tvArchiveDuration;
  }

}
