/*
 * Unpacks every .aar in a folder, in name order, into one class folder. When resource arguments
 * are given, it also gathers each library's res folder and manifest package so that a single aapt
 * run can make R classes for all of them. In main, unzip sends each entry to the folder its Target
 * picks and goes one level into jars. Each library's XML is rewritten in place by fixResources
 * before its folder is added to the list. The aapt command is built and run only after every AAR
 * is unpacked, because its -S and --extra-packages options need the full lists.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by maven-antrun-plugin with the JDK's single-file launcher. Maven puts no AAR
 * on a class path, so this unpacks each AAR's classes.jar and libs/*.jar into a class folder.
 * Given the app's manifest it also makes R for the app and every library with Debian's aapt.
 *
 * java tools/AarTool.java AAR_DIR CLASSES_DIR [WORK_DIR MANIFEST APP_RES ASSETS GEN_DIR APK FRAMEWORK_APK]
 */
public class AarTool {

    public static void main(String[] args) throws Exception {
        Path aars = Path.of(args[0]);
        Path classes = Path.of(args[1]);
        // A third argument turns on the aapt step, and the command then reads args[3] to args[8],
        // so all nine arguments must be given.
        boolean aapt = args.length > 2;
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // A missing AAR folder ends the run quietly, and aapt is not run even in aapt mode.
        if (!Files.isDirectory(aars)) return;
        try (Stream<Path> list = Files.list(aars)) {
            // Later files overwrite earlier ones, so when two AARs hold the same class file, the
            // AAR that sorts last wins.
            for (Path aar : (Iterable<Path>) list.sorted()::iterator) {
                if (!aar.toString().endsWith(".aar")) continue;
                // Each AAR gets its own work folder named after its file, so the res trees of
                // different libraries stay apart.
                Path work = aapt ? Path.of(args[2], aar.getFileName().toString()) : null;
                unzip(Files.readAllBytes(aar), entry -> {
                    // Returning the class folder for a jar entry makes unzip unpack the jar's
                    // contents there rather than copy the jar; a null target skips the entry.
                    if (entry.equals("classes.jar") || entry.matches("libs/[^/]+\\.jar")) return classes;
                    if (work != null && (entry.startsWith("res/") || entry.equals("AndroidManifest.xml"))) return work;
                    return null;
                }, true);
                if (work == null) continue;
                if (Files.isDirectory(work.resolve("res"))) {
                    fixResources(work.resolve("res"));
                    resDirs.add(work.resolve("res").toString());
                }
                // The first package attribute in the library manifest names the package aapt makes
                // an R class for; a package already listed is not added twice.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(work.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        if (!aapt) return;
        Files.createDirectories(Path.of(args[6]));
        // aapt gives the first -S folder precedence, so the app's resources override the
        // libraries' resources added after it; --auto-add-overlay lets a later folder add
        // resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", args[3], "-I", args[8], "-J", args[6], "-S", args[4]));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // The packages are joined with colons, e.g. "a.b:c.d", and each gets an R class in
        // GEN_DIR.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-A", args[5], "-F", args[7]));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    interface Target {
        Path folderFor(String entry);
    }

    /** Unpacks the zip; an entry that is itself a jar is unpacked in turn into its target. */
    private static void unzip(byte[] zip, Target target, boolean outer) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path folder = target.folderFor(e.getName());
                if (folder == null) continue;
                byte[] data = readAll(in);
                // Only jars found directly in the AAR are opened; their META-INF entries are
                // dropped, so those files from different jars never land in the shared folder.
                if (outer && e.getName().endsWith(".jar")) {
                    unzip(data, entry -> entry.startsWith("META-INF/") ? null : folder, false);
                } else {
                    // An entry whose normalized path leaves the target folder, such as "../x", is
                    // skipped.
                    Path out = folder.resolve(e.getName()).normalize();
                    if (!out.startsWith(folder)) continue;
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Rewrites the aapt2-only syntax that aapt 1 rejects. */
    private static void fixResources(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(f, StandardCharsets.UTF_8);
                String fixed;
                // This matches any values folder, including qualified ones such as values-v21.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // For example, <id name="x"/> becomes <item type="id" name="x"/>, and the
                    // format attribute is removed from android: attrs in either order.
                    fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                } else {
                    // In layouts and other non-values XML, @id/x references become @+id/x, which
                    // declares the id where it is used.
                    fixed = text.replace("\"@id/", "\"@+id/");
                }
                if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
            }
        }
    }
}
