package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h_2;

public interface a_2 {

    void a(h_2 refreshLayout);
}
