package com.lwkandroid.imagepicker.data;

/**
 * Stand-in for the lwkandroid ImagePicker's com.lwkandroid.imagepicker.data.ImagePickType: how
 * many images a pick returns. SINGLE returns the first image tapped or taken.
 */
public enum ImagePickType {
    SINGLE
}
