/* The start of the host studio stand-in: runs Equinox with the bundles of the runtime folder. */
package org.talend.launcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts the studio: "java -jar launcher.jar [-data WORKSPACE] [-application ID] [ARGS...]". The runtime folder
 * beside the jar holds every bundle; the workbench application is the default, org.talend.studio.commandline runs
 * the command line.
 */
public class Launcher {

    public static final String WORKBENCH = "org.talend.studio.application"; //$NON-NLS-1$

    private static final List<String> STARTED = Arrays.asList("org.apache.felix.scr@2:start", //$NON-NLS-1$
            "org.eclipse.equinox.common@2:start", "org.eclipse.equinox.event@2:start", "org.eclipse.core.runtime@4:start"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    public static void main(String[] args) throws Exception {
        File home = new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
        String workspace = new File(System.getProperty("user.home"), "workspace").getPath(); //$NON-NLS-1$ //$NON-NLS-2$
        String application = WORKBENCH;
        List<String> rest = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            if ("-data".equals(args[i]) && i + 1 < args.length) { //$NON-NLS-1$
                workspace = args[++i];
            } else if ("-application".equals(args[i]) && i + 1 < args.length) { //$NON-NLS-1$
                application = args[++i];
            } else {
                rest.add(args[i]);
            }
        }
        rest.add("-clearPersistedState"); //$NON-NLS-1$
        EclipseStarter.setInitialProperties(configure(new File(home, "runtime"), new File(home, "state"), //$NON-NLS-1$ //$NON-NLS-2$
                new File(workspace), application, new ArrayList<String>()));
        Object result = EclipseStarter.run(rest.toArray(new String[0]), null);
        System.exit(result instanceof Integer ? (Integer) result : 0);
    }

    /**
     * The framework's properties: every bundle jar of the runtime folder (plus the extra bundle locations), the
     * state folders below stateDir, the workspace and the application.
     */
    public static Map<String, String> configure(File runtimeDir, File stateDir, File workspace, String application,
            List<String> extraBundles) throws IOException {
        List<String> bundles = new ArrayList<String>();
        File[] jars = runtimeDir.listFiles((dir, name) -> name.endsWith(".jar")); //$NON-NLS-1$
        Arrays.sort(jars);
        for (File jar : jars) {
            try (JarFile jarFile = new JarFile(jar)) {
                if (jarFile.getManifest() == null
                        || jarFile.getManifest().getMainAttributes().getValue("Bundle-SymbolicName") == null) { //$NON-NLS-1$
                    continue;
                }
                String symbolicName = jarFile.getManifest().getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0].trim(); //$NON-NLS-1$ //$NON-NLS-2$
                String start = STARTED.stream().filter(s -> s.startsWith(symbolicName + "@")).findFirst().orElse(null); //$NON-NLS-1$
                bundles.add("reference:" + jar.getAbsoluteFile().toURI() + (start == null ? "" : start.substring(symbolicName.length()))); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        bundles.addAll(extraBundles);
        Map<String, String> p = new HashMap<String, String>();
        p.put("osgi.bundles", String.join(",", bundles)); //$NON-NLS-1$ //$NON-NLS-2$
        p.put("osgi.bundles.defaultStartLevel", "4"); //$NON-NLS-1$ //$NON-NLS-2$
        p.put("osgi.startLevel", "6"); //$NON-NLS-1$ //$NON-NLS-2$
        p.put("osgi.install.area", runtimeDir.getAbsoluteFile().getParentFile().toURI().toString()); //$NON-NLS-1$
        p.put("osgi.configuration.area", new File(stateDir, "configuration").getAbsoluteFile().toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
        p.put("osgi.user.area", new File(stateDir, "user").getAbsoluteFile().toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
        p.put("osgi.instance.area", workspace.getAbsoluteFile().toURI().toString()); //$NON-NLS-1$
        p.put("osgi.clean", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        // the extension registry is read from the bundles at each start, never from a cache of an earlier build
        p.put("eclipse.noRegistryCache", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        p.put("eclipse.consoleLog", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        p.put("eclipse.application", application); //$NON-NLS-1$
        p.put("eclipse.ignoreApp", "false"); //$NON-NLS-1$ //$NON-NLS-2$
        p.put("osgi.noShutdown", "false"); //$NON-NLS-1$ //$NON-NLS-2$
        return p;
    }
}
