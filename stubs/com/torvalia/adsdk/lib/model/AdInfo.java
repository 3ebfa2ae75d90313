// Replacement for the host ad SDK: what a provider tells the host's filter about one ad.
package com.torvalia.adsdk.lib.model;

import java.util.List;

public class AdInfo {
    private final String requestId;
    private final String adId;
    private final String ptgSlotId;
    private final int stype;
    private final String codeId;
    private final String provider;
    private final String buttonText;
    private final String iconUrl;
    private final List<String> imageUrls;
    private final String title;
    private final String description;
    private final String source;
    private final String landingPageUrl;
    private final String deepLink;
    private final String appName;
    private final String downloadUrl;
    private final String packageName;
    private final String industryId;
    private final long appScore;

    public AdInfo(String requestId, String adId, String ptgSlotId, int stype, String codeId, String provider,
                  String buttonText, String iconUrl, List<String> imageUrls, String title, String description,
                  String source, String landingPageUrl, String deepLink, String appName, String downloadUrl,
                  String packageName, String industryId, long appScore) {
        this.requestId = requestId;
        this.adId = adId;
        this.ptgSlotId = ptgSlotId;
        this.stype = stype;
        this.codeId = codeId;
        this.provider = provider;
        this.buttonText = buttonText;
        this.iconUrl = iconUrl;
        this.imageUrls = imageUrls;
        this.title = title;
        this.description = description;
        this.source = source;
        this.landingPageUrl = landingPageUrl;
        this.deepLink = deepLink;
        this.appName = appName;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.industryId = industryId;
        this.appScore = appScore;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdId() {
        return adId;
    }

    public String getPtgSlotId() {
        return ptgSlotId;
    }

    public int getStype() {
        return stype;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getProvider() {
        return provider;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIndustryId() {
        return industryId;
    }

    public long getAppScore() {
        return appScore;
    }

    @Override
    public String toString() {
        return "AdInfo{requestId=" + requestId + ", adId=" + adId + ", ptgSlotId=" + ptgSlotId
                + ", stype=" + stype + ", codeId=" + codeId + ", provider=" + provider
                + ", buttonText=" + buttonText + ", iconUrl=" + iconUrl + ", imageUrls=" + imageUrls
                + ", title=" + title + ", description=" + description + ", source=" + source
                + ", landingPageUrl=" + landingPageUrl + ", deepLink=" + deepLink + ", appName=" + appName
                + ", downloadUrl=" + downloadUrl + ", packageName=" + packageName
                + ", industryId=" + industryId + ", appScore=" + appScore + "}";
    }
}
