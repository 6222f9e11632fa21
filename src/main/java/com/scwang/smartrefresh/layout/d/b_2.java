package com.scwang.smartrefresh.layout.d;

public interface b_2 extends d_2, OnStateChangedListener {

    void a(com.scwang.smartrefresh.layout.a.d_2 component);
    void a(com.scwang.smartrefresh.layout.a.d_2 component, float percent, int offset, int height, int extendHeight);
    void a(com.scwang.smartrefresh.layout.a.d_2 component, int height, int extendHeight);

    void a(com.scwang.smartrefresh.layout.a.e_2 component);
    void a(com.scwang.smartrefresh.layout.a.e_2 component, float percent, int offset, int height, int extendHeight);
    void a(com.scwang.smartrefresh.layout.a.e_2 component, int height, int extendHeight);

    void b(com.scwang.smartrefresh.layout.a.d_2 component, float percent, int offset, int height, int extendHeight);
    void b(com.scwang.smartrefresh.layout.a.e_2 component, float percent, int offset, int height, int extendHeight);
}
