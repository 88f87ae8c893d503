// Stand-in for the vivo push SDK (no registry serves it): the result state of one push action, 0 = success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
