/*
 * Checks plugin.xml, read from the directory the tests run in, against the code. Each feature must
 * name a class com.seldalio.plugin.<name> that CordovaHost can load and initialise. The features
 * must be the three expected plugins in that order, and the source-file entries must list exactly
 * the Java files under src/main/java.
 */
package com.seldalio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.seldalio.host.CordovaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class PluginXmlTest {

    private final Document pluginXml;

    public PluginXmlTest() throws Exception {
        pluginXml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("plugin.xml"));
    }

    /**
     * Collects every element with this tag in document order; a tag that doesn't occur gives an
     * empty list.
     */
    private List<Element> elements(String tag) {
        List<Element> elements = new ArrayList<Element>();
        NodeList nodes = pluginXml.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    @Test
    public void featuresLoadAsCordovaPlugins() throws Exception {
        List<String> names = new ArrayList<String>();
        for (Element feature : elements("feature")) {
            String name = feature.getAttribute("name");
            // The feature's first param, whose value must be the plugin's full class name.
            Element param = (Element) feature.getElementsByTagName("param").item(0);
            assertEquals("com.seldalio.plugin." + name, param.getAttribute("value"));
            CordovaHost host = new CordovaHost().start(CordovaHost.PACKAGE_NAME, name);
            if (name.equals("SeldalioSplashScreen")) {
                // The splash screen plugin must return false for show, leaving that action
                // unhandled.
                assertFalse(host.exec("show", "[]"));
            }
            names.add(name);
        }
        assertEquals(List.of("SmartLegacyReader", "StripeGooglePay", "SeldalioSplashScreen"), names);
    }

    @Test
    public void sourceFilesAreTheAppsJavaFiles() throws Exception {
        List<String> sources = elements("source-file").stream().map(e -> e.getAttribute("src")).sorted().collect(Collectors.toList());
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // Both lists are sorted, so the order in plugin.xml doesn't matter, but each src must
            // be spelled as the relative path that Files.walk gives from the project root; R.java
            // is left out of the walk.
            assertEquals(files.map(Path::toString).filter(f -> f.endsWith(".java") && !f.endsWith("/R.java")).sorted().collect(Collectors.toList()), sources);
        }
    }
}
