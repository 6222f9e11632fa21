/*
 * Callback that receives the word a user taps in the rhyme assistant.
 */
package com.zaltatro.composesinger.ui.lyric;

public interface OnWordClickListener {
   void onWordSelected(String word);
}
