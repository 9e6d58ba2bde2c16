package android.app;

/**
 * 广告元数据信息类
 */
public final class AdMetaInfo {
    /** 请求标识 */
    public String requestId;

    /** 图片链接 */
    public String imageUrl;

    /** 描述内容 */
    public String description;

    /** 标题 */
    public String title;

    /** 目标链接 */
    public String landingUrl;

    /** 时间戳 */
    public long timestamp;

    /**
     * 获取请求标识
     * @return 请求标识
     */
    public final String getRequestId() {
        return requestId;
    }

    /**
     * 获取图片链接
     * @return 图片链接
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * 获取描述内容
     * @return 描述内容
     */
    public final String getDescription() {
        return description;
    }

    /**
     * 获取标题
     * @return 标题
     */
    public final String getTitle() {
        return title;
    }

    /**
     * 获取目标链接
     * @return 目标链接
     */
    public final String getLandingUrl() {
        return landingUrl;
    }

    /**
     * 获取时间戳
     * @return 时间戳
     */
    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置请求标识
     * @param requestId 请求标识
     */
    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * 设置图片链接
     * @param imageUrl 图片链接
     */
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 设置描述内容
     * @param description 描述内容
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置标题
     * @param adTitle 标题
     */
    public final void setTitle(String adTitle) {
        this.title = adTitle;
    }

    /**
     * 设置目标链接
     * @param landingUrl 目标链接
     */
    public final void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    /**
     * 设置时间戳
     * @param timestamp 时间戳
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
