package com.selrarel.media.Bean;

import java.io.Serializable;

/**
 * One ad as the host hands it to the SDK. It travels in Intent extras ("dataList", "adBean"),
 * so it is Serializable.
 */
public class DataBean implements Serializable {

    /**
     * Kept fixed so that beans written before a compatible field change still read back.
     */
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private boolean downFlag;
    /**
     * packName may be null for page ads, as the example host passes.
     */
    private String packName;
    private String clickUrl;
    private String title;
    private String desc;

    /**
     * @param downFlag true: a click launches, installs or downloads packName's app from clickUrl;
     *                 false: a click opens clickUrl as a web page
     */
    public DataBean(String imgUrl, boolean downFlag, String packName, String clickUrl, String title, String desc) {
        this.imgUrl = imgUrl;
        this.downFlag = downFlag;
        this.packName = packName;
        this.clickUrl = clickUrl;
        this.title = title;
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean getDownFlag() {
        return downFlag;
    }

    public String getPackName() {
        return packName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
