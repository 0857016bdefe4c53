/*
 * Creates fragments by reflection and caches them, so repeated requests for the same class return
 * one shared instance. The class's simple name is looked up in a properties file, loaded once from
 * the assets resource path, to get the full class name to instantiate. The cache is a plain
 * HashMap when memory is available at class load, otherwise a SoftReferenceMap.
 */
package com.prironia.ewash.view.userCenter.utils.manager;

import android.support.v4.app.Fragment;

import com.prironia.ewash.framework.BasicControlFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class FragmentFactory {
    public static HashMap<String, Fragment> CACHE_MAP;

    static {
        if (MemoryManager.getInstance().hasAvailMemory())
            CACHE_MAP = new HashMap<>();
        else
            CACHE_MAP = new SoftReferenceMap<>();
    }

    private static HashMap<String, FragmentFactory> singletonMap = new HashMap<>(1);
    private static Properties properties;

    private FragmentFactory() {
    }

    static {
        // Static initializers run in textual order, so singletonMap and properties are already set
        // when this block runs.
        FragmentFactory fragmentFactory = new FragmentFactory();
        singletonMap.put(fragmentFactory.getClass().getName(), fragmentFactory);

        properties = new Properties();
        try (InputStream in = FragmentFactory.class.getResourceAsStream("/assets/" + "fragment.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public <T extends BasicControlFragment> T getFragment(Class<? extends BasicControlFragment> clazz) {
        String simpleName = clazz.getSimpleName();
        String className = properties.getProperty(simpleName);

        // If the name has no entry or instantiation throws, the exception is printed and the
        // lookup returns whatever is cached under that key, which is null the first time.
        if (CACHE_MAP.get(className) == null) {
            try {
                CACHE_MAP.put(className, (BasicControlFragment) Class.forName(className).newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (T) CACHE_MAP.get(className);
    }

    public static FragmentFactory getInstance() {
        // The static initializer has already registered an instance under this key, so this call
        // normally returns that one.
        if (singletonMap.get(FragmentFactory.class.getName()) == null) {
            try {
                singletonMap.put(FragmentFactory.class.getName(), new FragmentFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return singletonMap.get(FragmentFactory.class.getName());
    }
}
