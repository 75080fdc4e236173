/*
 * Holds one banner entry's string fields plus a final reference to the BannerInfoDto given at
 * construction.
 */
package com.belvera.dto;

public class BannerInfoDto$BannerInfo {
    public String banner;
    public String open_type;
    public String position;
    public String redirect_url;
    public String share_logo;
    final BannerInfoDto parent;

    public BannerInfoDto$BannerInfo(BannerInfoDto dto)
    {
        parent = dto;
    }
}
