/*
 * Mutable record of one channel's data: its public fields can be read and written directly or
 * through the matching getters and setters, which do nothing beyond that. The no-argument
 * constructor leaves every String, packId and lastTime null while starting the flags at false and
 * the counter at 0. The full constructor instead copies all sixteen arguments unchanged, so
 * passing null there leaves isFavorite, isLock or openTimes null. Implementing ChannelCallback
 * adds no methods, since that interface is empty.
 */
package com.renratec.etsiptviptv.DB;

public class Channel implements ChannelCallback {

    public String name;
    public String ch;
    public String logo;
    public String current;
    public String start_current;
    public String end_current;
    public String desc_current;
    public String next;
    public String start_next;
    public String end_next;
    public String desc_next;
    public Long packId;

    /**
     * These defaults apply only to objects built with the no-argument constructor; the full
     * constructor overwrites them with its arguments.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    /**
     * Boxed, so it can become null through the full constructor or setOpenTimes; code that unboxes
     * it must check first.
     */
    public Integer openTimes = 0;
    /**
     * Has no default, so it stays null until set, unlike the three fields above.
     */
    public Long lastTime;

    /**
     * Empty body: the field initializers above supply the starting state.
     */
    public Channel()
    {

    }

    /**
     * Arguments are assigned in declaration order with no null checks.
     */
    public Channel(String name, String ch, String logo, String current, String start_current, String end_current, String desc_current, String next, String start_next, String end_next, String desc_next, Long packId, Boolean isFavorite, Boolean isLock, Integer openTimes, Long lastTime) {
        this.name = name;
        this.ch = ch;
        this.logo = logo;
        this.current = current;
        this.start_current = start_current;
        this.end_current = end_current;
        this.desc_current = desc_current;
        this.next = next;
        this.start_next = start_next;
        this.end_next = end_next;
        this.desc_next = desc_next;
        this.packId = packId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.openTimes = openTimes;
        this.lastTime = lastTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getStart_current() {
        return start_current;
    }

    public void setStart_current(String start_current) {
        this.start_current = start_current;
    }

    public String getEnd_current() {
        return end_current;
    }

    public void setEnd_current(String end_current) {
        this.end_current = end_current;
    }

    public String getDesc_current() {
        return desc_current;
    }

    public void setDesc_current(String desc_current) {
        this.desc_current = desc_current;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getStart_next() {
        return start_next;
    }

    public void setStart_next(String start_next) {
        this.start_next = start_next;
    }

    public String getEnd_next() {
        return end_next;
    }

    public void setEnd_next(String end_next) {
        this.end_next = end_next;
    }

    public String getDesc_next() {
        return desc_next;
    }

    public void setDesc_next(String desc_next) {
        this.desc_next = desc_next;
    }

    public Long getPackId() {
        return packId;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    /**
     * Setters store the value as given, including null.
     */
    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    public Integer getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(Integer openTimes) {
        this.openTimes = openTimes;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}
