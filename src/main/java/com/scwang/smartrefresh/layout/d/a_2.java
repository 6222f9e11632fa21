package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface a_2 {

    void a(RefreshLayout refreshLayout);
}
