/*
 * Unpacks each resolved AAR into a cached folder under the build's android folder and copies its
 * jar classes into the class output. For main AARs it also collects manifests, rewritten resource
 * copies and the symbol keys of each library package. main then merges the manifests, runs aapt
 * over the app's and libraries' res folders, and turns the R.txt that aapt writes into R.java
 * sources. The order matters: writeR reads the R.txt only after aapt succeeds, and aapt needs the
 * merged manifest and rewritten folders that the earlier steps produce.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * The Android part of the Maven build (JDK and Debian's aapt only), run in generate-sources:
 * unpacks the AARs that Maven resolved into the class output folders, rewrites copies of their
 * resources into a form aapt 1 reads, merges their manifests into the app's, links everything into
 * a resource APK for Robolectric and writes the R classes of the app and of each library.
 *
 * Arguments: the project folder and its build folder.
 */
public class AndroidResources {
    /**
     * Replaces every ${applicationId} in the merged manifest and gets an R class with all linked
     * symbols.
     */
    static final String APP_PACKAGE = "no.evralia.parko.fredrikstad";
    /**
     * These packages get every linked symbol as final fields, while each library package gets
     * non-final fields limited to its own R.txt keys.
     */
    static final String[] FULL_R_PACKAGES = {APP_PACKAGE, "no.evralia.cardboard"};
    /**
     * Passed to aapt with -I so that android: references resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** The one library that still names android.support classes: jetifier rewrites it to AndroidX. */
    static final String STILL_ON_SUPPORT_LIBRARY = "/com/sothree/slidinguppanel/";
    /**
     * Namespace of android:name, which key reads to match manifest elements.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path work = target.resolve("android");
        List<Path> mainAars = readAarList(work.resolve("aars-main.txt"));
        List<Path> testAars = readAarList(work.resolve("aars-test.txt"));
        // Drops test AARs that are also on the main list, so their classes are copied only into
        // the main class output.
        testAars.removeAll(mainAars);

        List<Path> resDirs = new ArrayList<>();
        // The app's res comes first, followed by each library's rewritten copy in the order of the
        // main list.
        resDirs.add(project.resolve("src/main/res"));
        Map<String, Set<String>> libraryPackages = new LinkedHashMap<>();
        List<Path> libraryManifests = new ArrayList<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar, work, target.resolve("classes"));
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                libraryManifests.add(manifest);
                // getAttribute returns an empty string when package is missing, so such a library
                // still merges its manifest but gets no R class.
                String pkg = parse(manifest).getDocumentElement().getAttribute("package");
                Path symbols = dir.resolve("R.txt");
                if (!pkg.isEmpty() && Files.exists(symbols)) {
                    // Two AARs that declare the same package add their keys to one set and share
                    // one R class.
                    libraryPackages.computeIfAbsent(pkg, p -> new LinkedHashSet<>())
                            .addAll(symbolKeys(Files.readAllLines(symbols)));
                }
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // The rewritten copy goes to work/res/<unpacked folder name>, and aapt reads that
                // copy instead of the unpacked original.
                resDirs.add(rewriteResources(res, work.resolve("res").resolve(dir.getFileName())));
            }
        }
        for (Path aar : testAars) {
            // Test AARs add only classes; their resources and manifests are not linked.
            unpack(aar, work, target.resolve("test-classes"));
        }

        Path mergedManifest = work.resolve("AndroidManifest.xml");
        mergeManifests(project.resolve("src/main/AndroidManifest.xml"), libraryManifests, mergedManifest);

        // --output-text-symbols writes the R.txt into work, which the rest of main reads; the
        // R.java that -J writes into aapt-r is not read here.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", mergedManifest.toString(), "-F", work.resolve("resources.ap_").toString(),
                "-I", FRAMEWORK, "-J", Files.createDirectories(work.resolve("aapt-r")).toString(),
                "--output-text-symbols", work.toString()));
        if (Files.isDirectory(project.resolve("src/main/assets"))) {
            aapt.add("-A");
            aapt.add(project.resolve("src/main/assets").toString());
        }
        for (Path res : resDirs) {
            aapt.add("-S");
            aapt.add(res.toString());
        }
        // aapt's output goes to the build's console, and a nonzero exit stops the build before any
        // R class is written.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", aapt));
        }

        // Each line reads "type class name value", for example "int id button 0x7f060001".
        List<String> symbols = Files.readAllLines(work.resolve("R.txt"));
        Path rOut = target.resolve("generated-sources/r");
        for (String pkg : FULL_R_PACKAGES) {
            writeR(rOut, pkg, symbols, null, true);
        }
        for (Map.Entry<String, Set<String>> library : libraryPackages.entrySet()) {
            writeR(rOut, library.getKey(), symbols, library.getValue(), false);
        }
    }

    /**
     * The file holds entries joined by the platform path separator; blank entries are skipped, so
     * a blank file gives an empty list.
     */
    static List<Path> readAarList(Path file) throws IOException {
        List<Path> aars = new ArrayList<>();
        for (String entry : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!entry.isBlank()) {
                aars.add(Path.of(entry.trim()));
            }
        }
        return aars;
    }

    /** Unpacks an AAR once (jetified where it still names the support library) and copies its classes. */
    static Path unpack(Path aar, Path work, Path classesOut) throws Exception {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve("aar").resolve(name);
        // The .done marker is written only after the unzip finishes, so an interrupted unpack is
        // redone on the next run, while a finished one is reused across builds.
        if (!Files.exists(dir.resolve(".done"))) {
            Path source = aar;
            // Matches on the AAR's path, which must contain that folder sequence.
            if (aar.toString().contains(STILL_ON_SUPPORT_LIBRARY)) {
                source = work.resolve("jetified").resolve(name + ".aar");
                Files.createDirectories(source.getParent());
                // The jetified AAR is written to work/jetified/<name>.aar and is unpacked in place
                // of the original.
                Processor processor = Processor.Companion.createProcessor3(
                        ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
                processor.transform2(Set.of(new FileMapping(aar.toFile(), source.toFile())), true, false);
            }
            unzip(source, dir);
            Files.writeString(dir.resolve(".done"), "");
        }
        // This runs even for cached AARs, so the classes are copied again on every run:
        // classes.jar first, then the libs jars sorted by path, with later jars overwriting
        // entries of the same name.
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            unzip(jar, classesOut);
        }
        return dir;
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Module descriptors and jar signature files are skipped, so the shared class
                // folder gets none from any one jar.
                if (n.equals("module-info.class") || n.endsWith("/module-info.class")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) {
                    continue;
                }
                // Normalizing and then checking the prefix skips entries whose names, for example
                // through "..", would land outside out.
                Path p = out.resolve(n).normalize();
                if (!p.startsWith(out)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(p);
                } else {
                    Files.createDirectories(p.getParent());
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Copies a library's res/ with the three rewrites aapt 1 needs. */
    static Path rewriteResources(Path res, Path out) throws IOException {
        // Files.walk yields a folder before its contents, so each destination folder exists before
        // its files are written, and files other than XML are copied unchanged.
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path dest = out.resolve(res.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(dest);
                    continue;
                }
                if (!file.toString().endsWith(".xml")) {
                    Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String xml = Files.readString(file);
                // Applies to any folder whose name starts with values, such as values-v21.
                if (file.getParent().getFileName().toString().startsWith("values")) {
                    // For example, <id name="x"/> becomes <item type="id" name="x"/>, and $1 keeps
                    // the whitespace that followed the tag name.
                    xml = xml.replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>");
                    // Removes format from attr elements that name an android: attribute, in either
                    // attribute order; for example, <attr name="android:text" format="string"/>
                    // becomes <attr name="android:text"/>.
                    xml = xml.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                } else {
                    // In layouts and other files that are not values files, "@id/foo" becomes
                    // "@+id/foo", so the id is declared where it is used.
                    xml = xml.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(dest, xml);
            }
        }
        return out;
    }

    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed for getAttributeNS in key to find android:name.
        factory.setNamespaceAware(true);
        try (InputStream in = Files.newInputStream(file)) {
            return factory.newDocumentBuilder().parse(in);
        }
    }

    /** Adds the libraries' permissions and application components to the app's manifest. */
    static void mergeManifests(Path appManifest, List<Path> libraries, Path out) throws Exception {
        // known maps each key to the app's element, seeded from the root's and application's
        // children, so a library element with a matching key is merged into the app's element
        // instead of being copied again.
        Document app = parse(appManifest);
        Element root = app.getDocumentElement();
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Map<String, Element> known = new LinkedHashMap<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            remember(known, n);
        }
        for (Node n = application.getFirstChild(); n != null; n = n.getNextSibling()) {
            remember(known, n);
        }
        for (Path library : libraries) {
            Element libRoot = parse(library).getDocumentElement();
            for (Node n = libRoot.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && e.getTagName().equals("uses-permission")) {
                    // Library permissions are inserted just before application, which keeps them
                    // ahead of it.
                    add(app, known, root, application, e);
                }
            }
            NodeList libApps = libRoot.getElementsByTagName("application");
            // A library manifest without an application element contributes only its permissions.
            if (libApps.getLength() == 0) {
                continue;
            }
            for (Node n = libApps.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e) {
                    // A null reference node makes insertBefore append at the end of application.
                    add(app, known, application, null, e);
                }
            }
        }
        var transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringBuilder text = new StringBuilder();
        var writer = new java.io.StringWriter();
        transformer.transform(new DOMSource(app), new StreamResult(writer));
        text.append(writer);
        Files.createDirectories(out.getParent());
        // The placeholder is replaced in the serialized text, so it is replaced in attribute
        // values and text alike.
        Files.writeString(out, text.toString().replace("${applicationId}", APP_PACKAGE));
    }

    static String key(Element e) {
        // For example, "activity|com.example.Main"; elements without android:name get "tag|", so
        // all unnamed elements with the same tag share one key.
        return e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name");
    }

    static void remember(Map<String, Element> known, Node n) {
        if (n instanceof Element e) {
            // putIfAbsent keeps the first element seen for each key.
            known.putIfAbsent(key(e), e);
        }
    }

    /** Adds a library element, or the children the app's element of the same name lacks. */
    static void add(Document app, Map<String, Element> known, Element parent, Node before, Element element) {
        // A new key imports a deep copy and records it. For a known key, only the direct children
        // whose keys the app's element lacks are appended: the library element's attributes are
        // ignored and deeper levels are not compared.
        Element existing = known.get(key(element));
        if (existing == null) {
            Element copy = (Element) app.importNode(element, true);
            parent.insertBefore(copy, before);
            known.put(key(element), copy);
            return;
        }
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element child) {
                boolean present = false;
                for (Node m = existing.getFirstChild(); m != null; m = m.getNextSibling()) {
                    // This also sees children appended earlier in this loop, so a duplicate child
                    // within one library element is added once.
                    present |= m instanceof Element c && key(c).equals(key(child));
                }
                if (!present) {
                    existing.appendChild(app.importNode(child, true));
                }
            }
        }
    }

    /** "type name" keys of the symbols an R.txt lists. */
    static Set<String> symbolKeys(List<String> lines) {
        Set<String> keys = new LinkedHashSet<>();
        for (String line : lines) {
            // The limit of 4 keeps a value that contains spaces whole in the last part, as in
            // "int[] styleable Foo { 0x1, 0x2 }".
            String[] parts = line.split(" ", 4);
            if (parts.length >= 3) {
                // For example, "int id button 0x7f060001" gives the key "id button".
                keys.add(parts[1] + " " + parts[2]);
            }
        }
        return keys;
    }

    /** Writes pkg.R with the linked symbols, all of them or only those in {@code only}. */
    static void writeR(Path out, String pkg, List<String> symbols, Set<String> only, boolean isFinal)
            throws IOException {
        Map<String, StringBuilder> types = new LinkedHashMap<>();
        String modifiers = isFinal ? "public static final " : "public static ";
        for (String line : symbols) {
            String[] parts = line.split(" ", 4);
            // Lines with fewer than four parts are skipped, as are symbols outside the only set
            // when it is given.
            if (parts.length < 4 || (only != null && !only.contains(parts[1] + " " + parts[2]))) {
                continue;
            }
            // An array value such as "{ 0x7f010001, 0x7f010002 }" has its braces stripped and is
            // rewrapped as "{ 0x7f010001, 0x7f010002 }", while other values are copied as is.
            String value = parts[0].equals("int[]") ? "{ " + parts[3].replaceAll("[{}]", "").trim() + " }" : parts[3];
            // One nested class per resource type, in the order each type first appears in R.txt.
            types.computeIfAbsent(parts[1], t -> new StringBuilder())
                    .append("        ").append(modifiers).append(parts[0]).append(' ').append(parts[2])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("/* Written by tools/AndroidResources.java from aapt's R.txt. */\n")
                .append("package ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
            java.append("    public static final class ").append(type.getKey()).append(" {\n")
                    .append(type.getValue()).append("    }\n");
        }
        java.append("}\n");
        Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        // The file is written only when its content changes, so an unchanged R.java keeps its
        // modification time.
        if (!Files.exists(file) || !Files.readString(file).contentEquals(java)) {
            Files.writeString(file, java.toString());
        }
    }
}
