/*
 * Source-retained annotation marking String parameters, such as getUploadAuth's businessType,
 * whose value should be one of these four constants.
 */
package com.zaltatro.modulesv.api.upload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BusinessType {
    String KG_MV_CONTRIBUTE = "MvContribute";
    String FIVESING_VIDEO = "5sing_video";
    String KG_MUSIC_PICTORIAL = "kg_music_pictorial";
    String SV_COMPOUND = "sv_compound";
}
