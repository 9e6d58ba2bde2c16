/*
 * Holds the layout of a native ad: the layout resource id, fixed at construction, and nine
 * child-view ids that start at 0 and are filled in later through setters. Nothing checks these
 * ids, so a part that is never set just reads as 0.
 */
package com.android.content.advertise.widget;

/** The layout of a native ad: its resource id and the ids of the child views that show each part. */
public final class NativeLayout {
    /**
     * The layout resource that every child id below refers into; it is final, so one instance
     * describes one layout.
     */
    private final int id;
    private int mediaContainerId;
    private int iconImageViewId;
    private int advertiserLabelContainerId;
    private int optionContainerId;
    private int titleTextViewId;
    private int descriptionTextViewId;
    private int actionButtonId;
    /**
     * Id of the view for the ad's warning text; it reads 0 unless setWarningTextViewId was called.
     */
    private int warningTextViewId;
    private int advertiserTextViewId;

    /**
     * Only the layout id is given here; each child id stays 0 until its setter runs.
     */
    public NativeLayout(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getMediaContainerId() {
        return mediaContainerId;
    }

    /**
     * Each setter can be called again at any time and overwrites the earlier id; no value is
     * checked, so 0 or a foreign id is kept as given.
     */
    public void setMediaContainerId(int mediaContainerId) {
        this.mediaContainerId = mediaContainerId;
    }

    public int getIconImageViewId() {
        return iconImageViewId;
    }

    public void setIconImageViewId(int iconImageViewId) {
        this.iconImageViewId = iconImageViewId;
    }

    public int getAdvertiserLabelContainerId() {
        return advertiserLabelContainerId;
    }

    public void setAdvertiserLabelContainerId(int advertiserLabelContainerId) {
        this.advertiserLabelContainerId = advertiserLabelContainerId;
    }

    public int getOptionContainerId() {
        return optionContainerId;
    }

    public void setOptionContainerId(int optionContainerId) {
        this.optionContainerId = optionContainerId;
    }

    public int getTitleTextViewId() {
        return titleTextViewId;
    }

    public void setTitleTextViewId(int titleTextViewId) {
        this.titleTextViewId = titleTextViewId;
    }

    public int getDescriptionTextViewId() {
        return descriptionTextViewId;
    }

    public void setDescriptionTextViewId(int descriptionTextViewId) {
        this.descriptionTextViewId = descriptionTextViewId;
    }

    public int getActionButtonId() {
        return actionButtonId;
    }

    public void setActionButtonId(int actionButtonId) {
        this.actionButtonId = actionButtonId;
    }

    public int getWarningTextViewId() {
        return warningTextViewId;
    }

    public void setWarningTextViewId(int warningTextViewId) {
        this.warningTextViewId = warningTextViewId;
    }

    public int getAdvertiserTextViewId() {
        return advertiserTextViewId;
    }

    public void setAdvertiserTextViewId(int advertiserTextViewId) {
        this.advertiserTextViewId = advertiserTextViewId;
    }
}
