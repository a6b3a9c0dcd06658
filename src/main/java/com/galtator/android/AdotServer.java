package com.galtator.android;

import java.io.IOException;

/**
 * 一点SDK的本地后台服务，由插件 assets/adot.jar 中的 com.galtator.android.http.MyHttpServer 实现，
 * AdotService 通过 YDClassLoader 加载并以 MyHttpServer(Context) 构造。
 */
public interface AdotServer {

	/** 设置下次 start() 监听的端口 */
	void setPort(int port);

	/**
	 * 在已设置的端口上启动服务。
	 *
	 * @throws java.net.BindException 端口已被占用时抛出，调用方换下一个端口重试
	 */
	void start() throws IOException;

	/** 停止服务 */
	void stop();

	/** 服务是否正在运行 */
	boolean isRunning();
}
