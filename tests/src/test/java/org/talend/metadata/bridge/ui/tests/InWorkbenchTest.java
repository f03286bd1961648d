/*
 * Boots the workbench in this JVM through EclipseStarter with the test fragment added, then runs
 * the fragment's compiled *Test classes with the JUnit Platform launcher. The workbench
 * application runs on its own thread while this thread discovers and runs the tests, which reach
 * the UI through Workbench.ui. A listener prints each inner result and collects the names of
 * failed tests, and the outer test fails when any were collected.
 */
package org.talend.metadata.bridge.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.Test;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.engine.discovery.ClassSelector;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.talend.launcher.Launcher;

/**
 * Starts the studio's workbench in this process with the test fragment, runs the fragment's *Test classes inside it
 * and reports each inner test.
 */
public class InWorkbenchTest {

    @Test
    public void runTestsInWorkbench() throws Exception {
        // fragment.dir, state.dir and runtime.dir must be set; new File(null) throws a
        // NullPointerException when one is missing.
        File fragment = new File(System.getProperty("fragment.dir"));
        File state = new File(System.getProperty("state.dir"));
        File workspace = new File(state, "workspace");
        Map<String, String> properties = Launcher.configure(new File(System.getProperty("runtime.dir")), state, workspace,
                Launcher.WORKBENCH, List.of("reference:" + fragment.getAbsoluteFile().toURI()));
        // Exporting the JUnit API packages from the framework's parent class loader means the
        // bundles' test classes use the same annotation and assertion classes as the outer
        // launcher.
        properties.put("org.osgi.framework.system.packages.extra",
                "org.junit.jupiter.api;version=5.11.4,org.junit.jupiter.api.function;version=5.11.4,org.opentest4j;version=1.3.0,org.apiguardian.api;version=1.1.2");
        EclipseStarter.setInitialProperties(properties);
        BundleContext context = EclipseStarter.startup(new String[] { "-clearPersistedState" }, null);
        // EclipseStarter.run blocks while the application runs, so it gets its own thread; its
        // exceptions are only printed.
        Thread ui = new Thread(() -> {
            try {
                EclipseStarter.run((Object) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "workbench");
        ui.start();
        List<String> failures = new ArrayList<String>();
        try {
            Bundle host = null;
            // If no bundle has this name, host stays null and the loadClass call below throws a
            // NullPointerException.
            for (Bundle bundle : context.getBundles()) {
                if ("org.talend.metadata.bridge.ui".equals(bundle.getSymbolicName())) {
                    host = bundle;
                }
            }
            List<ClassSelector> selectors = new ArrayList<ClassSelector>();
            List<File> classes;
            try (var walk = Files.walk(fragment.toPath())) {
                classes = walk.map(p -> p.toFile()).filter(f -> f.getName().endsWith("Test.class")).collect(Collectors.toList());
            }
            for (File file : classes) {
                // For fragment/org/talend/metadata/bridge/ui/tests/ImportJobTest.class this gives
                // org.talend.metadata.bridge.ui.tests.ImportJobTest once the trailing .class is
                // cut.
                String name = fragment.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '.');
                // Loading through the host bundle resolves the fragment's classes with the host's
                // imports.
                selectors.add(selectClass(host.loadClass(name.substring(0, name.length() - ".class".length()))));
            }
            LauncherFactory.create().execute(LauncherDiscoveryRequestBuilder.request().selectors(selectors).build(),
                    new TestExecutionListener() {

                        @Override
                        public void executionFinished(TestIdentifier test, TestExecutionResult result) {
                            // Engine and class containers also report finishing; only leaf tests
                            // are counted.
                            if (!test.isTest()) {
                                return;
                            }
                            // For an id ending in
                            // [class:org.talend.metadata.bridge.ui.tests.ImportJobTest]/[method:missingSourceFileEndsInPageError()]
                            // this gives ImportJobTest.missingSourceFileEndsInPageError; an id
                            // that does not match is kept whole.
                            String name = test.getUniqueId().replaceAll(".*\\[class:[^\\]]*\\.([^.\\]]+)\\].*\\[method:([^(]+).*", "$1.$2");
                            System.out.println("[inner test] " + name + ": " + result.getStatus());
                            result.getThrowable().ifPresent(t -> t.printStackTrace(System.out));
                            if (result.getStatus() != TestExecutionResult.Status.SUCCESSFUL) {
                                failures.add(name);
                            }
                        }
                    });
        } finally {
            // Shutdown runs even when discovery throws; the join then waits at most 30 seconds for
            // the workbench thread.
            EclipseStarter.shutdown();
            ui.join(30000);
        }
        assertEquals(List.of(), failures, "inner tests failed");
    }
}
