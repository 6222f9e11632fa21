// Stands in for com.vivo.push.IPushActionListener of vivo push (not served).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
