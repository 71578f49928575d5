package rendarix.utils;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

/**
 * Finds classpath resources, such as the window icons FormControl loads.
 */
public class PropertiesUtil {
    /**
     * The current thread's context class loader, or this class's own loader when there is none.
     */
    public static ClassLoader getContextClassLoaderInternal() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = PropertiesUtil.class.getClassLoader();
        }
        return loader;
    }

    public static Enumeration<URL> getResources(ClassLoader loader, String resourceName) throws IOException {
        return loader.getResources(resourceName);
    }
}
