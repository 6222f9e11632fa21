/*
 * Keeps one text string, starting empty; setText replaces it and rejects null through the Kotlin
 * parameter check.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class InputViewModel extends ViewModel {

    private String text = "";

    private String hint = "";

    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

}
