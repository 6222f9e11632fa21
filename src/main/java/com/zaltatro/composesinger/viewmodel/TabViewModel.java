package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The universe tabs' model, kept for the activity; the tab screen only obtains it.
 */
public final class TabViewModel extends ViewModel {
}
