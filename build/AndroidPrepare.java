/*
 * main drives the whole step in one pass. For each AAR under all/, in name order, it decides
 * whether to jetify, unpacks the AAR under unpacked/, extracts its jars into the classes or
 * test-classes folder, and collects the res folders and manifest packages of runtime AARs. Only
 * after every AAR has been processed does it build and run one aapt command. The helpers list,
 * unzip and deleteTree hold the file handling. isAndroidX, jetify and rewriteShortIds prepare AAR
 * contents before they are extracted or handed to aapt.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step, run by exec-maven-plugin in generate-sources: Maven resolves AARs but puts none on a
 * classpath, so this unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only
 * AARs into target/test-classes), jetifies the AARs still built against android.support.*, and
 * runs Debian's aapt over src/main/res and every AAR's res/ to write the merged R classes and the
 * resource package Robolectric loads.
 *
 * Arguments: the project folder, and the folder holding main/ (runtime AARs) and all/ (every AAR).
 */
public class AndroidPrepare {
    /**
     * Passed to aapt as -I, so references to the platform's android: resources resolve against
     * this package.
     */
    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Only the first match is used (find is called once), which is the manifest root's package
     * attribute.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /** aapt2's short id form, which aapt v1 rejects. */
    private static final Pattern SHORT_ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path aarDir = Path.of(args[1]);
        Path target = base.resolve("target");
        Path unpacked = aarDir.resolve("unpacked");
        // The unpacked tree is rebuilt from scratch on every run, so files left by an AAR that is
        // no longer a dependency cannot linger.
        deleteTree(unpacked);
        List<String> resArgs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (Path aar : list(aarDir.resolve("all"))) {
            // For example, "foo-1.2.aar" becomes the folder name "foo-1.2".
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // An AAR counts as runtime only when a file of the same name also sits in main/;
            // otherwise its classes go to test-classes and its resources are skipped.
            boolean main = Files.exists(aarDir.resolve("main").resolve(aar.getFileName()));
            Path dir = unpacked.resolve(name);
            // A jetified copy is written under jetified/ and that copy is unpacked instead of the
            // original.
            unzip(isAndroidX(aar) ? aar : jetify(aar, aarDir.resolve("jetified")), dir);
            Path classes = target.resolve(main ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>(list(dir.resolve("libs")));
            // classes.jar is extracted first and the libs jars after it. Because unzip replaces
            // existing files, a libs entry at the same path overwrites the classes.jar one.
            jars.add(0, dir.resolve("classes.jar"));
            for (Path jar : jars) {
                // The exists check covers an AAR with no classes.jar, and the suffix filter skips
                // anything in libs/ that is not a jar.
                if (Files.exists(jar) && jar.toString().endsWith(".jar")) {
                    unzip(jar, classes);
                }
            }
            Path res = dir.resolve("res");
            // Test-only AARs and empty res folders add nothing to the aapt command.
            if (main && Files.isDirectory(res) && !list(res).isEmpty()) {
                // The rewrite edits the unpacked copy in place before aapt reads it.
                rewriteShortIds(res);
                resArgs.add("-S");
                resArgs.add(res.toString());
                // An AAR with resources must carry AndroidManifest.xml; Files.readString throws if
                // it is missing, which ends the build.
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // When no package attribute is found, the resources are still merged, but no extra
                // R class is made for that AAR.
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
        Path rDir = target.resolve("generated-sources/aapt");
        Files.createDirectories(rDir);
        Files.createDirectories(target.resolve("android"));
        // -f overwrites earlier output and -m creates package folders under -J. --auto-add-overlay
        // lets later -S folders add resources the earlier ones lack. aapt gives the leftmost -S
        // precedence, so the project's own res wins.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK_RES,
                "-S", base.resolve("src/main/res").toString()));
        cmd.addAll(resArgs);
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // Packages are joined with colons, for example "a.b:c.d", so aapt also writes an R
            // class in each AAR's package.
            cmd.add(String.join(":", packages));
        }
        // -J is where the R sources go, and -F is the packaged resource file.
        cmd.addAll(Arrays.asList("-J", rDir.toString(), "-F", target.resolve("android/resources.ap_").toString()));
        // inheritIO sends aapt's output straight into the Maven log.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit fails the build, and the message carries the full command so it can be
        // rerun by hand.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
    }

    /**
     * True for androidx's own AARs, whose android.support classes (AIDL interfaces) must stay.
     */
    private static boolean isAndroidX(Path aar) throws IOException {
        // The AAR is read as a stream; nothing is extracted to disk here.
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("classes.jar")) {
                    // The inner stream reads classes.jar nested inside the AAR. It is not closed
                    // on its own, since closing it would also close the outer stream.
                    ZipInputStream classes = new ZipInputStream(zip);
                    for (ZipEntry c; (c = classes.getNextEntry()) != null; ) {
                        if (c.getName().startsWith("androidx/")) {
                            // Returns at the first androidx/ entry. The method ends false when
                            // there is no classes.jar or no such entry.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static Path jetify(Path aar, Path outDir) throws IOException {
        Files.createDirectories(outDir);
        // The output keeps the input's file name, so a later run writes to the same path.
        Path out = outDir.resolve(aar.getFileName());
        // The library's defaults: no reversed mode, fall back when a type is missing.
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        // Libraries that already use androidx are copied unchanged.
        processor.transform2(Collections.singleton(new FileMapping(aar.toFile(), out.toFile())), true, true);
        return out;
    }

    private static void rewriteShortIds(Path res) throws IOException {
        for (Path values : list(res)) {
            // Only value folders such as values, values-v21 or values-night can hold id
            // declarations.
            if (!values.getFileName().toString().startsWith("values")) {
                continue;
            }
            for (Path xml : list(values)) {
                String text = Files.readString(xml);
                // For example, <id name="foo"/> becomes <item type="id" name="foo"/>. Only the
                // self-closing form with nothing but whitespace before "/>" matches.
                String fixed = SHORT_ID.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // Files are written back only when something changed.
                if (!fixed.equals(text)) {
                    Files.writeString(xml, fixed);
                }
            }
        }
    }

    private static void unzip(Path zipFile, Path dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // After normalize, an entry that leads outside dest (such as "../x") is skipped.
                // Directory entries are skipped too, because parent folders are created per file.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest) || e.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Copies the current entry's bytes only, as the zip stream ends each read at the
                // entry boundary.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static List<Path> list(Path dir) throws IOException {
        // A missing path or a plain file yields an empty list, so callers can probe optional
        // folders such as libs/ without checks.
        if (!Files.isDirectory(dir)) {
            return Collections.emptyList();
        }
        try (Stream<Path> s = Files.list(dir)) {
            List<Path> paths = new ArrayList<>(s.toList());
            // Sorting fixes the processing order, which decides which extracted file wins a path
            // clash.
            Collections.sort(paths);
            return paths;
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse path order deletes children before their parents. The boolean results of
                // File.delete are ignored.
                s.sorted(Collections.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}
