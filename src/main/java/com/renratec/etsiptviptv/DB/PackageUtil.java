/*
 * Static converters between the app's package, channel, category and episode classes, copying
 * fields positionally into constructors. Converters that produce playable items build stream
 * addresses with URLUtil.toURl from the server url, credentials, stream id and an extension.
 * Fields with no source get empty strings, null, zero or false. Several converters parse text with
 * Long.valueOf or Integer.parseInt, which throw NumberFormatException on non-numeric input. Only
 * catsToVodChan and changeToVodChannel check their list for null; the other list converters loop
 * over it directly.
 */
package com.renratec.etsiptviptv.DB;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    public static Package FilmsToPackage(PackageFilm p){
        return new Package(p.id, p.name, p.logo, p.type, p.isFavorite, p.isLock, p.parentId);
    }

    /**
     * Applies the same field mapping as FilmsToPackage to each element and keeps the list order.
     */
    public static List<Package> ListFilmToPackage(List<PackageFilm> packageFilmList){
        List<Package> rs=new ArrayList<>();
        for(PackageFilm packageFilm:packageFilmList){
            rs.add(new Package(packageFilm.id, packageFilm.name, packageFilm.logo, packageFilm.type, packageFilm.isFavorite, packageFilm.isLock, packageFilm.parentId));
        }
        return rs;
    }
    public static List<Package> ListToPackage(List<PackageSeries> packageSeriesList){
        List<Package> rs=new ArrayList<>();
        for(PackageSeries packageSeries:packageSeriesList){
            rs.add(new Package(packageSeries.id, packageSeries.name, packageSeries.logo, packageSeries.type, packageSeries.isFavorite, packageSeries.isLock, packageSeries.parentId));
        }
        return rs;
    }
    /**
     * Each entry's URL is url/streamType/userName/pass/streamId.containerExtension. The two empty
     * strings and three false flags are fixed defaults, not values taken from chan.
     */
    public static List<VodChanIUD> VodChanXList2VodChanIUDList(List<VodChanX> vodChanXList, String url, String userName, String pass){
        List<VodChanIUD> vodChanIUDList = new ArrayList<>();

        for(VodChanX chan : vodChanXList){

            vodChanIUDList.add(
                    new VodChanIUD(
                            chan.name,
                            chan.streamType,
                            chan.streamId,
                            URLUtil.toURl(url, chan.streamType, userName, pass, chan.streamId, chan.containerExtension),
                            chan.streamIcon,
                            chan.categoryId,
                            "",
                            "",
                            false,
                            false,
                            false
                    )
            );
        }
        return vodChanIUDList;
    }

    public static Cat vodChanToCat(VodChan c){
        return new Cat(c.channelTitle, c.catId, (long) c.channelId.intValue(), c.isFavorite, c.isLock);
    }
    public static Package seriesToPackage(PackageSeries p){
        return new Package(p.id, p.name, p.logo, p.type, p.isFavorite, p.isLock, p.parentId );
    }
    public static PackageSeries packageToSeries(Package p){
        return new PackageSeries(p.id, p.name, p.logo, p.type, p.isFavorite, p.isLock, p.parentId);
    }

    /**
     * Returns an empty list for null or empty input. parentId is narrowed to int, so values
     * outside the int range wrap, and a null parentId throws.
     */
    public static List<VodChan> catsToVodChan(List<Cat> cats){
        List<VodChan> vodChans = new ArrayList<>();
        if(cats ==null || cats.size()<=0)
            return vodChans;
        for(Cat c : cats){
            vodChans.add(new VodChan(c.categoryName, null, (int) c.parentId.longValue(), null, c.cover, c.categoryId, null, null, c.isFavorite, c.isLock, null ));
        }
        return vodChans;
    }
    public static Package vodChannelToPackage(VodChannel vodChannel){
        // Fields move between differently named slots: packId becomes the id, date becomes the
        // type, and actors is parsed as the parentId. actors must therefore be decimal text, and
        // the text "null" written by changeToVodChannel makes Long.valueOf throw.
        return new Package(vodChannel.packId, vodChannel.name, vodChannel.logo, vodChannel.date, vodChannel.isFavorite, vodChannel.isLock, Long.valueOf(vodChannel.actors));
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it creates one VodChannel per
     * package in list order, with the package id passed last.
     */
    public static List<VodChannel> changeToVodChannel(List<Package> packageList){
        List<VodChannel> vodChannelList = new ArrayList<>();
        if(packageList!=null && packageList.size()>0){
            for(Package p : packageList){
                // Reverse of vodChannelToPackage: parentId goes into the actors slot as text, and a
                // null parentId becomes "null".
                vodChannelList.add(new VodChannel(null, p.name, null, String.valueOf(p.parentId), p.type, p.logo, p.isFavorite, p.isLock, p.getId()));
            }
        }
        return vodChannelList;
    }
    /**
     * Live channels always get the "ts" extension. categoryId is parsed with Long.valueOf, so a
     * null or non-numeric category throws here, whereas ChanXList2ChanList skips such entries.
     */
    public static Chan chanX2Chan(ChanX chanX, String url, String user, String pass){
        return new Chan(
                chanX.name,
                chanX.streamId,
                URLUtil.toURl(url, chanX.streamType, user, pass, chanX.streamId, "ts"),
                chanX.streamIcon,
                Long.valueOf(chanX.categoryId),
                false,
                false,
                false,
                0
        );
    }
    public static List<ChanX> chanList2ChanXList(List<Chan> chans){
        List<ChanX> chanXES = new ArrayList<>();
        for (Chan c : chans){
            // Unknown ChanX fields are filled with 0L, empty strings and null. catId is turned
            // into text, the form that ChanXList2ChanList later parses back with Long.valueOf.
            chanXES.add(new ChanX(0L, c.channelTitle, "",c.channelId, c.channelThumbnail, null,"",String.valueOf(c.catId),"","", "", 0L));
        }

        return chanXES;
    }

    public static List<Chan> ChanXList2ChanList(List<ChanX> chanX, String url, String user, String pass){
        List<Chan> chanList = new ArrayList<>();
        for(ChanX x : chanX){
            // Drops entries whose category is missing or is the literal text "null", because
            // Long.valueOf below would throw on them. Other non-numeric categories still throw.
            if(x.categoryId==null || x.categoryId.equals("null"))
                continue;
            chanList.add(new Chan(
                    x.name,
                    x.streamId,
                    URLUtil.toURl(url, x.streamType, user, pass, x.streamId, "ts"),
                    x.streamIcon,
                    Long.valueOf(x.categoryId),
                    false,
                    false,
                    false,
                    0
            ));
        }

        return chanList;
    }

    public static VodChan SeriesEntry2VodChan(SeriesEntry episode, LXtreamLoginEntry loginEntry){
        // episode.id is parsed twice, as an int for the channel id and as a long for the URL, so
        // it must be decimal text within int range. The URL uses the fixed type "series" and the
        // episode's container extension.
        return new VodChan(episode.title,"series", Integer.parseInt(episode.id), URLUtil.toURl(loginEntry.getUrl(),"series",loginEntry.getUserName(),loginEntry.getUserPwd(),Long.valueOf(episode.id), episode.containerExtension),
                "", 0L, "", "", false, false, false);
    }

    public static List<VodChanIUD> SeriesChanXList2VodChanIUDList(List<SeriesChanX> chans, String url, String user, String pass){
        List<VodChanIUD> series = new ArrayList<>();
        for(SeriesChanX seriesChanX : chans){

            // The channel URL is left null and the url, user and pass parameters are not read. The
            // type is always "series".
            series.add(new VodChanIUD(seriesChanX.name, "series", seriesChanX.seriesId, null, seriesChanX.seriesIcon, seriesChanX.categoryId, "","", false, false, false));
        }
        return series;
    }

    public static VodChan SubToIUDVodChan(VodChanIUD vodChanIUD){
        // Copies every VodChanIUD field into VodChan in the same order, including series, sets and
        // adult.
        return new VodChan(vodChanIUD.channelTitle,
                vodChanIUD.channelType,
                vodChanIUD.channelId,
                vodChanIUD.channelUrl,
                vodChanIUD.channelThumbnails,
                vodChanIUD.catId,
                vodChanIUD.series,
                vodChanIUD.sets,
                vodChanIUD.isFavorite,
                vodChanIUD.isLock,
                vodChanIUD.adult
        );
    }

}
