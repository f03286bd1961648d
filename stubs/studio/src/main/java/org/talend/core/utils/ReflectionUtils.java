/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.utils;

import java.lang.reflect.InvocationTargetException;

public class ReflectionUtils {

    public static Object newInstance(String className, ClassLoader loader, Object[] args, Class<?>[] argTypes)
            throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException,
            InvocationTargetException {
        return Class.forName(className, true, loader).getConstructor(argTypes).newInstance(args);
    }

    public static Object invokeMethod(Object owner, String methodName, Object[] args, Class<?>[] argTypes)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return owner.getClass().getMethod(methodName, argTypes).invoke(owner, args);
    }
}
