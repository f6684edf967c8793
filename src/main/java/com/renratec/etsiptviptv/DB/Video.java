/*
 * Plain holder for one video stream's properties, named in snake_case so that a by-name JSON
 * mapper fills them from keys of the same spelling. Sizes, reference counts, start_pts and
 * duration_ts are numeric. Bit rates, durations, start_time, nb_frames and index are strings, so
 * callers must parse them before any arithmetic. Tags and disposition are nested objects from the
 * api package.
 */
package com.renratec.etsiptviptv.DB;

import com.renratec.etsiptviptv.api.Disposition;
import com.renratec.etsiptviptv.api.Tags;

public class Video {
    public String                  codec_name;
    public String                  codec_long_name;
    public String                  profile;
    public String                  codec_type;
    public String                  codec_tag_string;
    public String                  codec_tag;
    public int                     width;
    public int                     height;
    public int                     coded_width;
    public int                     coded_height;
    public int                     has_b_frames;
    public String                  sample_aspect_ratio;
    public String                  display_aspect_ratio;
    public String                  pix_fmt;
    public String                  level;
    public String                  chroma_location;
    public int                     refs;
    /**
     * Booleans default to false when absent, like the int fields default to 0, so a missing value
     * cannot be told apart from a real false or zero.
     */
    public boolean                 quarter_sample;
    public boolean                 divx_packed;
    /**
     * Frame rates and time bases are stored as strings exactly as received and must be parsed
     * before numeric use.
     */
    public String                  r_frame_rate;
    public String                  avg_frame_rate;
    public String                  time_base;
    public int                     start_pts;

    public String max_bit_rate;
    public String start_time;
    public long   duration_ts;

    public String duration;
    public String bit_rate;
    public String nb_frames;

    public String index;
    public Tags tags;
    public Disposition disposition;

    public String codec_time_base;
}
