/*
 * Holds integer constants for tag requests in two sets, Code and Type. The value 1 appears in
 * both, so a value is only meaningful together with its set.
 */
package com.zaltatro.sdk.push.websocket.entity;

public class TagConstant {
	
	public interface Code {
		/**
		 * 听歌提示
		 */
		public static final int LISTEN_MUSIC = 0;
		/**
		 * 批量
		 */
		public static final int GROUP_IN_OUT = 1;
	}
	
	public interface Type {
		/**
		 * 批量注册标签
		 */
		public static final int GROUP_REGISTE_IN = 1;
		/**
		 * 批量取消标签
		 */
		public static final int GROUP_UNREGISTE_OUT = 2;
	}
}
