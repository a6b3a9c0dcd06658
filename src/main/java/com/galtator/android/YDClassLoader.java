/*
 * Loads a class from a plugin jar through a new class loader, picking the loader type by the VM
 * name so the same call works on Android and on a plain JVM.
 */
package com.galtator.android;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import dalvik.system.DexClassLoader;

/**
 * 从插件jar中加载类。在Android(ART)上jar中的classes.dex由DexClassLoader读取；
 * 在普通JVM上(如Robolectric)由URLClassLoader读取jar中的.class。
 */
public class YDClassLoader {

	/**
	 * 用以parent为父加载器的新类加载器从jarPath加载className。
	 */
	public static Class<?> forName(String jarPath, String className, ClassLoader parent) throws Exception {
		File jar = new File(jarPath);
		ClassLoader loader;
		// Android's VM reports a name starting with Dalvik even under ART; any other VM takes the
		// URLClassLoader branch.
		if (System.getProperty("java.vm.name", "").startsWith("Dalvik")) {
			// Android 14 起只加载只读的dex文件
			jar.setReadOnly();
			loader = new DexClassLoader(jar.getAbsolutePath(), jar.getParent(), null, parent);
		} else {
			loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, parent);
		}
		// Each call makes its own loader, so classes from separate calls are distinct even for the
		// same jar.
		return loader.loadClass(className);
	}
}
