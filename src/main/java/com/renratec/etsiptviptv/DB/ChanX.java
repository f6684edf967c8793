/*
 * Plain data holder for one channel entry deserialized with Gson. Each field carries
 * @SerializedName, which gives its JSON key, and @Expose, so it is included when Gson is built to
 * require that annotation. The constructor just copies its twelve arguments in declaration order.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChanX {

  @Expose
  @SerializedName("num")
  public Long num;
  @Expose
  @SerializedName("name")
  public String name;
  @Expose
  @SerializedName("stream_type")
  public String streamType;
  /**
   * Primitive int, so unlike the boxed num and tvArchiveDuration it can never be null.
   */
  @Expose
  @SerializedName("stream_id")
  public int streamId;
  @Expose
  @SerializedName("stream_icon")
  public String streamIcon;
  /**
   * Typed Object so Gson accepts whatever JSON value appears under this key, yielding a String,
   * number, map, list or null.
   */
  @Expose
  @SerializedName("epg_channel_id")
  public Object epg_channel_id;
  @Expose
  @SerializedName("added")
  public String added;
  @Expose
  @SerializedName("category_id")
  public String categoryId;
  @Expose
  @SerializedName("custom_sid")
  public String customSid;
  @Expose
  @SerializedName("tv_archive")
  public String tv_archive;
  @Expose
  @SerializedName("direct_source")
  public String directSource;
  @Expose
  @SerializedName("tv_archive_duration")
  public Long tvArchiveDuration;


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
