package com.studio.autoupdate;

import android.app.Service;

/**
 * 更新模块服务的基类
 */
public abstract class BaseService extends Service {
}
