/*
 * Two kinds of state live here: the draft, read and written directly, and the current MusicInfo,
 * written into musicInfoSource and read through musicInfo. Each clear method resets one of them
 * and leaves the other as it is.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;
import com.zaltatro.composesinger.vo.ChangeLyricDraftEntity;
import com.zaltatro.composesinger.vo.MusicInfo;

/**
 * Holds the current editing state for the change-lyric flow. The draft is a plain field, not
 * LiveData, so setting it notifies no one.
 */
public final class ChangeLyricSharedViewModel extends ViewModel {
    @Nullable
    private ChangeLyricDraftEntity draft;
    @NonNull
    private final UnPeekLiveData<MusicInfo> musicInfoSource = new UnPeekLiveData<>();
    @NonNull
    private final LiveData<MusicInfo> musicInfo;

    public ChangeLyricSharedViewModel() {
        LiveData<MusicInfo> source = musicInfoSource;
        // The identity map gives observers a read-only LiveData view, so only this ViewModel can
        // push values into the source.
        musicInfo = Transformations.map(source, input -> input);
    }

    public void setDraft(@Nullable ChangeLyricDraftEntity draft) {
        // A plain assignment with no copy, so the caller and this ViewModel share the same draft
        // object and later changes to it show here.
        this.draft = draft;
    }

    @Nullable
    public ChangeLyricDraftEntity getDraft() {
        return draft;
    }

    @NonNull
    public LiveData<MusicInfo> getMusicInfo() {
        return musicInfo;
    }

    public void setCurrentMusicInfo(@NonNull MusicInfo currentMusicInfo) {
        // Must run on the main thread, as LiveData's setValue requires.
        musicInfoSource.setValue(currentMusicInfo);
    }

    public void clearCurrentMusicInfo() {
        // Emits null to active observers, so they must accept a null MusicInfo even though the
        // setter takes a non-null one.
        musicInfoSource.setValue(null);
    }

    public void clearDraft() {
        draft = null;
    }
}
