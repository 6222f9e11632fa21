// Single-file Java program (run with `java tools/AndroidRes.java ...`, JDK 11+), no dependencies.
// Turns the AARs that maven-dependency-plugin copied into target/ into what javac/kotlinc/surefire
// and Robolectric need, and runs Debian's aapt (v1):
//   1. unzips every AAR, extracts classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
//   2. stages the resources, patching what aapt v1 cannot read (aapt2-only syntax)
//   3. merges the library manifests into the app manifest
//   4. runs aapt: R.java for the app package and every library package, and resources.ap_
//   5. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Turns unpacked Android library archives and app resources into compiled resources, R classes and
 * a Robolectric config for a plain JVM build. main parses --key value pairs into the shared opt
 * map. It unpacks the AARs into the class directories, then stages and patches every res tree
 * under target/android/res, and then merges the manifests. With those in place it runs aapt and
 * post-processes the R.java files aapt wrote. Macros from all trees gather in one map and are
 * inlined only after every tree is staged, and declareIds, buildFrameworkStub and aapt all read
 * those staged copies, so this order must hold. writeLibraryRs and the extra-r copies depend on
 * the app R.java that the aapt run has just written.
 */
public class AndroidRes {
  /**
   * Command-line options keyed without the leading "--"; every later step reads them through o(),
   * so they must be filled first.
   */
  static Map<String, String> opt = new HashMap<>();

  /**
   * An option that was given as an empty string stays empty; only a missing key falls back to def.
   */
  static String o(String k, String def) { return opt.getOrDefault(k, def); }

  public static void main(String[] args) throws Exception {
    // Arguments are read in pairs, so a trailing unpaired argument is ignored and a repeated key
    // keeps its last value; "--gen x" and "gen x" both set gen.
    for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    Path base = Paths.get(o("basedir", ".")).toAbsolutePath().normalize();
    Path target = base.resolve(o("target", "target"));
    Path out = target.resolve("android");
    // Extracted jar contents go straight into the compiler output directories, so their classes
    // sit on the classpath beside the project's own.
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    Path gen = target.resolve(o("gen", "generated-sources/r"));
    String aapt = o("aapt", "aapt");
    String framework = o("framework", "/usr/share/android-framework-res/framework-res.apk");
    Path appManifest = base.resolve(o("manifest", "src/main/AndroidManifest.xml"));
    Path appRes = base.resolve(o("res", "src/main/res"));
    Path appAssets = base.resolve(o("assets", "src/main/assets"));
    // AARs whose resources are listed first win (like aapt -S order); the rest follow alphabetically.
    List<String> first = Arrays.asList(o("res-order", "com.google.android.material,androidx.appcompat.appcompat-").split(","));
    // Splitting the empty default yields one empty entry, which the prefix check below skips, so
    // by default nothing is dropped.
    Set<String> dropRes = new HashSet<>(Arrays.asList(o("drop-res", "").split(",")));

    // The staging area is wiped on every run so resources from an earlier set of AARs cannot reach
    // aapt; the class directories are never wiped.
    deleteTree(out);
    Files.createDirectories(out);
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);

    // 1. unzip AARs
    List<Path> libs = new ArrayList<>();
    // Test AARs only add jars to test-classes and are never put in libs, so their resources,
    // manifests and R.txt are ignored.
    for (String[] kind : new String[][] {{"aars", "main"}, {"test-aars", "test"}}) {
      Path dir = target.resolve(kind[0]);
      if (!Files.isDirectory(dir)) continue;
      List<Path> aars;
      // Sorting by path makes extraction order, and therefore which copy of a duplicated class
      // wins, the same on every run.
      try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
      for (Path aar : aars) {
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path unpacked = out.resolve("aars").resolve(name);
        // Each AAR gets its own directory named after the file, which later steps read for res/,
        // AndroidManifest.xml and R.txt.
        unzip(aar, unpacked);
        Path dest = kind[1].equals("main") ? classes : testClasses;
        List<Path> jars = new ArrayList<>();
        if (Files.exists(unpacked.resolve("classes.jar"))) jars.add(unpacked.resolve("classes.jar"));
        if (Files.isDirectory(unpacked.resolve("libs")))
          try (Stream<Path> s = Files.list(unpacked.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // Jars unpack with REPLACE_EXISTING, so a class present in two archives ends up as the
        // copy from the one extracted last.
        for (Path j : jars) unzip(j, dest);
        if (kind[1].equals("main")) libs.add(unpacked);
      }
    }
    // The key is the index of the first matching res-order prefix padded to three digits, else
    // "999" plus the name; e.g. a match on the second prefix gives "001", while an unmatched
    // "androidx.core-1.0" gives "999androidx.core-1.0", so prefixed AARs lead and the rest sort by
    // name.
    libs.sort(Comparator.comparing((Path p) -> {
      String n = p.getFileName().toString();
      for (int i = 0; i < first.size(); i++) if (!first.get(i).isEmpty() && n.startsWith(first.get(i))) return String.format("%03d", i);
      return "999" + n;
    }));

    // 2. stage resources
    Map<String, String> macros = new LinkedHashMap<>();
    List<Path> resDirs = new ArrayList<>();
    List<String> packages = new ArrayList<>();
    // The app tree is staged as "0-app" and added first, so it is the first -S directory; only the
    // app's navigation result is recorded.
    Path appStaged = out.resolve("res/0-app");
    boolean hasNavigation = stage(appRes, appStaged, macros, true);
    resDirs.add(appStaged);
    for (Path lib : libs) {
      String name = lib.getFileName().toString();
      String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
      // A library's package is recorded even when its resources are skipped below, and each
      // package only once.
      if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
      // A library with no res/ or whose name starts with a drop-res prefix adds no resource
      // directory.
      if (!Files.isDirectory(lib.resolve("res")) || dropRes.stream().anyMatch(d -> !d.isEmpty() && name.startsWith(d))) continue;
      Path staged = out.resolve("res").resolve(name);
      stage(lib.resolve("res"), staged, macros, false);
      resDirs.add(staged);
    }
    // Inlining waits until every tree is staged because a tree may use a macro that a later tree
    // defines.
    if (!macros.isEmpty()) inlineMacros(out.resolve("res"), macros);
    for (Path r : resDirs) declareIds(r);

    // 3. merge manifests
    String appPkg = manifestPackage(appManifest);
    Path merged = out.resolve("AndroidManifest.xml");
    mergeManifests(appManifest, libs, appPkg, merged);

    // 4. aapt
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = out.resolve("resources.ap_");
    // -m makes aapt write R.java into package directories under -J, and --auto-add-overlay lets
    // later -S directories add resources the earlier ones lack.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", merged.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString()));
    // The stub, when built, follows the real framework as a second -I so it only supplies names
    // the framework lacks.
    Path stub = buildFrameworkStub(aapt, framework, o("android-jar", ""), out, merged);
    if (stub != null) { cmd.add("-I"); cmd.add(stub.toString()); }
    for (String extra : o("include", "").split(",")) if (!extra.isEmpty()) { cmd.add("-I"); cmd.add(base.resolve(extra).toString()); }
    // The -S order is the resDirs order: the app first, then libraries in the sorted order above.
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
    // The app package is removed so the list names only libraries, for the navigation aliases and
    // the summary count.
    packages.remove(appPkg);
    if (Boolean.parseBoolean(o("non-constant-id", "false"))) cmd.add("--non-constant-id");
    Files.write(out.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
    // The merged output is read to the end before waitFor so the child cannot stall on a full
    // pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.write(out.resolve("aapt.log"), log.getBytes(StandardCharsets.UTF_8));
    if (rc != 0) {
      System.err.println(log);
      System.err.println("aapt failed (exit " + rc + "); command in " + out.resolve("aapt-command.txt"));
      System.exit(1);
    }
    if (hasNavigation) addNavigationAliases(gen, appPkg, packages);
    writeLibraryRs(gen, appPkg, libs);
    // the app's own library packages (uilib, svapm ...) share the app's resources: the same R under their names
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    for (String pkg : o("extra-r", "").split(",")) {
      // Empty entries from the split and a missing app R both mean nothing is copied.
      if (pkg.isEmpty() || !Files.exists(appR)) continue;
      Path dst = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(dst.getParent());
      String r = new String(Files.readAllBytes(appR), StandardCharsets.UTF_8);
      Files.write(dst, r.replaceFirst("package " + Pattern.quote(appPkg) + ";", "package " + pkg + ";").getBytes(StandardCharsets.UTF_8));
    }

    // 5. Robolectric build-system API file
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", merged.toString());
    props.setProperty("android_resource_apk", apk.toString());
    props.setProperty("android_custom_package", appPkg);
    try (OutputStream os = Files.newOutputStream(cfg)) { props.store(os, "written by tools/AndroidRes.java"); }
    // One is subtracted because resDirs also holds the app's own tree.
    System.out.println("AndroidRes: " + libs.size() + " AARs, " + (resDirs.size() - 1) + " with resources, "
        + packages.size() + " library R packages; " + apk + " (" + Files.size(apk) + " bytes)");
  }

  // ---------------------------------------------------------------- resources
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Only self-closing attr elements whose name carries the android: prefix match.
   */
  static final Pattern ANDROID_ATTR_WITH_FORMAT = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*/>");
  /**
   * DOTALL with a lazy body lets a macro span lines while two macros in one file still match
   * separately.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  /** Copies a res/ tree, patching what aapt v1 cannot read. Returns true if a navigation/ dir was turned into xml/. */
  static boolean stage(Path src, Path dst, Map<String, String> macros, boolean app) throws IOException {
    // Set when any navigation directory is renamed, so the caller knows to add R.navigation
    // aliases later.
    boolean[] nav = {false};
    // A missing source tree still yields an empty staged directory, so it can always be passed to
    // aapt.
    if (!Files.isDirectory(src)) { Files.createDirectories(dst); return false; }
    try (Stream<Path> dirs = Files.list(src)) {
      // Directory names keep their qualifiers, e.g. "navigation-v21" becomes "xml-v21"; sorting
      // fixes the copy order.
      for (Path d : dirs.sorted().collect(Collectors.toList())) {
        String dn = d.getFileName().toString();
        String outName = dn;
        if (dn.equals("navigation") || dn.startsWith("navigation-")) { outName = "xml" + dn.substring("navigation".length()); nav[0] = true; }
        Path od = dst.resolve(outName);
        Files.createDirectories(od);
        try (Stream<Path> files = Files.list(d)) {
          for (Path f : files.collect(Collectors.toList())) {
            Path of = od.resolve(f.getFileName().toString());
            // Because dst was freshly wiped, a file can exist here only when a navigation file and
            // an xml file map to the same name; that aborts the run.
            if (Files.exists(of)) throw new IOException("navigation->xml rename collides with " + of);
            if (f.toString().endsWith(".xml")) {
              String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
              // The values flag comes from the source directory name, so qualified directories
              // such as values-night are patched too.
              String t = patchXml(s, dn.startsWith("values"), macros);
              Files.write(of, t.getBytes(StandardCharsets.UTF_8));
            } else {
              // Non-XML files such as images are copied unchanged.
              Files.copy(f, of, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
    }
    return nav[0];
  }

  static String patchXml(String s, boolean values, Map<String, String> macros) {
    // Navigation references are rewritten in every file, values or not, because the navigation
    // files now live in xml/.
    s = s.replace("@navigation/", "@xml/");
    if (!values) return s;
    // aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
    s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
    // <attr name="android:foo" format="..."/> inside a declare-styleable: aapt v1 says "already been defined"
    Matcher m = ANDROID_ATTR_WITH_FORMAT.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
    m.appendTail(sb);
    s = sb.toString();
    // <dimen>30%</dimen> (aapt2 accepts a fraction in a dimen, aapt v1 wants the format spelled out)
    s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
    // <macro> (aapt2 only): remember, remove, inline later
    Matcher mm = MACRO.matcher(s);
    sb = new StringBuilder();
    // The trimmed body is stored under the macro name and the whole element is replaced by
    // nothing.
    while (mm.find()) { macros.put(mm.group(1), mm.group(2).trim()); mm.appendReplacement(sb, ""); }
    mm.appendTail(sb);
    return sb.toString();
  }

  static void inlineMacros(Path root, Map<String, String> macros) throws IOException {
    // resolve macros that point at macros
    for (int i = 0; i < 10; i++)
      for (Map.Entry<String, String> e : macros.entrySet())
        if (e.getValue().startsWith("@macro/")) e.setValue(macros.getOrDefault(e.getValue().substring(7), e.getValue()));
    Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    List<Path> files;
    try (Stream<Path> s = Files.walk(root)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    for (Path f : files) {
      String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
      // Files with no macro reference are neither rewritten nor rescanned.
      if (!s.contains("@macro/")) continue;
      Matcher m = ref.matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        // A reference to a macro that no tree defined stops the whole run.
        if (v == null) throw new IOException("unknown macro " + m.group() + " in " + f);
        // quoteReplacement keeps "$" and "\" in the value literal; escaping double quotes keeps
        // the value valid inside an attribute.
        m.appendReplacement(sb, Matcher.quoteReplacement(xmlEscapeForContext(v)));
      }
      m.appendTail(sb);
      Files.write(f, sb.toString().getBytes(StandardCharsets.UTF_8));
    }
  }

  static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

  /** aapt2 accepts @id/x before the @+id/x that defines it (and in other files); aapt v1 does not: declare every id. */
  static void declareIds(Path resDir) throws IOException {
    Set<String> ids = new TreeSet<>();
    List<Path> files;
    try (Stream<Path> s = Files.walk(resDir)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    for (Path f : files) {
      // Values directories are skipped, so ids defined there, including this method's own output,
      // are not collected.
      if (f.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = ID_REF.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
      while (m.find()) ids.add(m.group(1));
    }
    if (ids.isEmpty()) return;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    sb.append("</resources>\n");
    Files.createDirectories(resDir.resolve("values"));
    // The TreeSet gives a sorted, duplicate-free list written to one file in the tree's own
    // values/ directory.
    Files.write(resDir.resolve("values/zz_aapt1_ids.xml"), sb.toString().getBytes(StandardCharsets.UTF_8));
  }

  static final Pattern ANDROID_REF = Pattern.compile("@android:([a-z]+)/([A-Za-z0-9_.]+)|\\?android:(?:attr/)?([A-Za-z0-9_]+)|\\bandroid:([A-Za-z0-9_]+)\\s*=|name=\"android:([A-Za-z0-9_]+)\"");

  /**
   * Debian's framework-res.apk is API 29. Newer AndroidX resources use newer public framework resources
   * (android:lStar, @android:color/system_accent1_600, ...). Build a stub package "android" (id 0x01) that defines
   * exactly the missing ones, with their real public ids taken from android-all's android.R, and pass it to aapt as
   * a second -I. The stub is only used to compile; at run time Robolectric's real SDK 35 framework has them.
   */
  static Path buildFrameworkStub(String aapt, String framework, String androidJar, Path out, Path merged) throws Exception {
    // With no android-jar option no stub is built and aapt gets only the real framework.
    if (androidJar.isEmpty()) return null;
    Set<String> have = new HashSet<>();
    // Every "type/name" the framework defines is collected from aapt's dump; the dump's exit code
    // is not checked.
    Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    Matcher sm = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    while (sm.find()) have.add(sm.group(1) + "/" + sm.group(2));
    p.waitFor();
    Set<String> used = new TreeSet<>();
    List<Path> files;
    try (Stream<Path> s = Files.walk(out.resolve("res"))) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
    // The merged manifest is scanned too, since its android: attributes must also resolve.
    files.add(merged);
    for (Path f : files) {
      Matcher m = ANDROID_REF.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
      while (m.find()) {
        if (m.group(1) != null) used.add(m.group(1) + "/" + m.group(2));
        else for (int g = 3; g <= 5; g++) if (m.group(g) != null) used.add("attr/" + m.group(g));
      }
    }
    // What remains are names the resources use but the framework does not define.
    used.removeAll(have);
    if (used.isEmpty()) return null;
    // A null parent makes only the jar's own classes visible, not this program's classpath.
    ClassLoader cl = new java.net.URLClassLoader(new java.net.URL[] {Paths.get(androidJar).toUri().toURL()}, null);
    StringBuilder defs = new StringBuilder(), pub = new StringBuilder();
    List<String> unknown = new ArrayList<>();
    for (String tn : used) {
      String type = tn.substring(0, tn.indexOf('/')), name = tn.substring(tn.indexOf('/') + 1);
      Integer id = null;
      // Field names use underscores where resource names have dots, e.g. style "Theme.Foo" is
      // field Theme_Foo; a missing class or field leaves id null.
      try { id = cl.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null); } catch (ReflectiveOperationException e) { }
      if (id == null) { unknown.add(tn); continue; }
      switch (type) {
        // Values are placeholders; lStar gets float from ATTR_FORMATS, and other attrs get a broad
        // format so any usage compiles.
        case "attr": defs.append("  <attr name=\"").append(name).append("\" format=\"").append(ATTR_FORMATS.getOrDefault(name, "reference|string|color|dimension|boolean|integer|float|fraction")).append("\"/>\n"); break;
        case "color": defs.append("  <color name=\"").append(name).append("\">#ff808080</color>\n"); break;
        case "dimen": defs.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
        case "string": defs.append("  <string name=\"").append(name).append("\"></string>\n"); break;
        case "integer": defs.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
        case "bool": defs.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
        case "style": defs.append("  <style name=\"").append(name).append("\"/>\n"); break;
        case "drawable": defs.append("  <drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
        case "id": defs.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
        // Types without a placeholder are reported as unknown and get no public entry.
        default: unknown.add(tn); continue;
      }
      // Each public entry pins the resource to the number read from android.R rather than letting
      // aapt assign one.
      pub.append("  <public type=\"").append(type).append("\" name=\"").append(name).append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
    }
    Path dir = out.resolve("framework-stub");
    Files.createDirectories(dir.resolve("res/values"));
    Files.write(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n".getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("res/values/stub.xml"), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + defs + pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    Path apk = dir.resolve("framework-stub.apk");
    // -x makes aapt build the package with the framework package id, matching the ids pinned by
    // the public entries.
    Process packaging = new ProcessBuilder(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString()).redirectErrorStream(true).start();
    String log = new String(packaging.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // A failed stub build aborts with aapt's output in the message.
    if (packaging.waitFor() != 0) throw new IOException("framework stub: " + log);
    System.out.println("AndroidRes: framework stub for " + (used.size() - unknown.size()) + " API 30+ names " + (unknown.isEmpty() ? "" : "(not in android.R either: " + unknown + ")"));
    return apk;
  }

  /**
   * aapt --extra-packages would write the whole table (with javadoc) once per library: 60 x 2.6 MB of R.java.
   * Instead, like AGP, give each library an R with just the symbols of its R.txt, ids taken from the app's R.
   */
  static void writeLibraryRs(Path gen, String appPkg, List<Path> libs) throws Exception {
    // Requires the app R.java written by the aapt run; the app package has to be its own directory
    // under gen.
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    String src = new String(Files.readAllBytes(appR), StandardCharsets.UTF_8);
    // Block comments are stripped, and the app R is written back without blank lines; the parse
    // below uses the comment-free text.
    src = src.replaceAll("(?s)/\\*.*?\\*/", "");
    Files.write(appR, src.replaceAll("\\n\\s*\\n", "\n").getBytes(StandardCharsets.UTF_8));
    Map<String, String> values = new HashMap<>(); // "type/name" -> initializer
    // The end of each nested class is found by the newline plus four-space indent before its
    // closing brace.
    Matcher cm = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(src);
    while (cm.find()) {
      // Optional final covers --non-constant-id output; int[] initializers span lines, so
      // whitespace is collapsed into one line.
      Matcher fm = Pattern.compile("public static (?:final )?int(\\[\\])? (\\w+)\\s*=\\s*([^;]+);", Pattern.DOTALL).matcher(cm.group(2));
      while (fm.find()) values.put(cm.group(1) + "/" + fm.group(2), fm.group(3).replaceAll("\\s+", " ").trim());
    }
    // Nested TreeMaps sort packages, classes and fields, and collapse a symbol that two AARs with
    // the same package both list.
    Map<String, Map<String, TreeMap<String, String>>> byPkg = new TreeMap<>();
    List<String> missing = new ArrayList<>();
    for (Path lib : libs) {
      String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
      Path rtxt = lib.resolve("R.txt");
      if (pkg == null || pkg.equals(appPkg) || !Files.exists(rtxt)) continue;
      Map<String, TreeMap<String, String>> classes = byPkg.computeIfAbsent(pkg, k -> new TreeMap<>());
      for (String line : Files.readAllLines(rtxt, StandardCharsets.UTF_8)) {
        // An R.txt line such as "int attr colorPrimary 0x7f040001" splits into type "int", class
        // "attr", name "colorPrimary"; the value after them is never used, and only the app R's
        // value is taken.
        String[] f = line.trim().split("\\s+", 4);
        if (f.length < 3) continue;
        String v = values.get(f[1] + "/" + f[2]);
        // A symbol the app R lacks is logged and given 0, or an empty array for int[], so the
        // library R still compiles.
        if (v == null) { missing.add(pkg + ".R." + f[1] + "." + f[2]); v = f[0].equals("int[]") ? "{}" : "0"; }
        classes.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], (f[0].equals("int[]") ? "int[] " : "int ") + f[2] + " = " + v);
      }
    }
    for (Map.Entry<String, Map<String, TreeMap<String, String>>> e : byPkg.entrySet()) {
      StringBuilder sb = new StringBuilder("/* generated by tools/AndroidRes.java from R.txt */\npackage " + e.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, TreeMap<String, String>> c : e.getValue().entrySet()) {
        sb.append("  public static final class ").append(c.getKey()).append(" {\n    private ").append(c.getKey()).append("() {}\n");
        // Fields are always written as final here, even when the app R built with
        // --non-constant-id has none.
        for (String decl : c.getValue().values()) sb.append("    public static final ").append(decl).append(";\n");
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.write(out, sb.toString().getBytes(StandardCharsets.UTF_8));
    }
    // Lists at most five of the missing symbols as examples.
    if (!missing.isEmpty()) System.out.println("AndroidRes: WARNING " + missing.size() + " R.txt symbols have no resource in this set of versions, given id 0 (e.g. " + missing.subList(0, Math.min(5, missing.size())) + ")");
  }

  /**
   * Attr formats the stub must declare more narrowly than its broad default.
   */
  static final Map<String, String> ATTR_FORMATS = Map.of("lStar", "float");

  /**
   * Only double quotes are escaped; every other character of the macro value is inserted
   * unchanged.
   */
  static String xmlEscapeForContext(String v) { return v.replace("\"", "&quot;"); }

  /** aapt writes R.navigation only for res/navigation, which aapt v1 rejects; those files went to res/xml. */
  static void addNavigationAliases(Path gen, String appPkg, List<String> libPkgs) throws IOException {
    // The app package is added last to the library packages; any without an R.java is skipped.
    List<String> all = new ArrayList<>(libPkgs);
    all.add(appPkg);
    for (String pkg : all) {
      Path r = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      if (!Files.exists(r)) continue;
      String s = new String(Files.readAllBytes(r), StandardCharsets.UTF_8);
      Matcher m = Pattern.compile("public static final class xml \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(s);
      // Nothing is added when there is no xml class or a navigation class already exists.
      if (!m.find() || s.contains("class navigation {")) continue;
      String body = m.group(1);
      // A copy of the xml class body, with the same fields and ids, is inserted as class
      // navigation just before class xml, so R.navigation.x and R.xml.x both compile.
      String nav = "public static final class navigation {" + body + "\n    }\n    ";
      s = s.substring(0, m.start()) + nav + s.substring(m.start());
      Files.write(r, s.getBytes(StandardCharsets.UTF_8));
    }
  }

  // ---------------------------------------------------------------- manifests
  static String manifestPackage(Path manifest) throws Exception {
    // A missing manifest gives null; a manifest with no package attribute gives an empty string.
    if (!Files.exists(manifest)) return null;
    return parse(manifest).getDocumentElement().getAttribute("package");
  }

  static Document parse(Path p) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed for the getAttributeNS lookups on android: attributes.
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(p.toFile());
  }

  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  /**
   * The app document is the base; library permissions and components are imported into it, and the
   * first entry for each key wins.
   */
  static void mergeManifests(Path appManifest, List<Path> libs, String appPkg, Path out) throws Exception {
    Document app = parse(appManifest);
    Element root = app.getDocumentElement();
    Element application = firstChild(root, "application");
    Set<String> seen = new HashSet<>();
    // Keys are "tag|qualified name", e.g. activity ".Main" in app com.x gives
    // "activity|com.x.Main"; a nameless element gives "tag|", so later nameless elements with the
    // same tag are dropped.
    for (Element e : children(application)) seen.add(e.getTagName() + "|" + qualify(e.getAttributeNS(ANDROID_NS, "name"), appPkg));
    // The prefix test also takes in variants such as uses-permission-sdk-23.
    for (Element e : children(root)) if (e.getTagName().startsWith("uses-permission")) seen.add(e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name"));
    for (Path lib : libs) {
      Path m = lib.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      // The placeholder is replaced in the raw text before parsing, so it resolves in attributes
      // as well as text.
      String text = new String(Files.readAllBytes(m), StandardCharsets.UTF_8).replace("${applicationId}", appPkg);
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      Document d = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
      Element lroot = d.getDocumentElement();
      String lpkg = lroot.getAttribute("package");
      for (Element e : children(lroot)) {
        if (e.getTagName().equals("uses-permission") || e.getTagName().equals("permission")) {
          String key = e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name");
          // New permissions go before <application>, keeping them ahead of it in the output.
          if (seen.add(key)) root.insertBefore(app.importNode(e, true), application);
        }
      }
      Element lapp = firstChild(lroot, "application");
      if (lapp == null) continue;
      for (Element e : children(lapp)) {
        String n = e.getAttributeNS(ANDROID_NS, "name");
        // The name is made fully qualified against the library's package before import, so a
        // relative name does not resolve against the app's package.
        if (!n.isEmpty()) e.setAttributeNS(ANDROID_NS, "android:name", qualify(n, lpkg));
        String key = e.getTagName() + "|" + qualify(n, lpkg);
        if (!seen.add(key)) {
          // same component twice (e.g. androidx.startup's InitializationProvider): merge its meta-data
          if (e.getTagName().equals("provider")) {
            // The meta-data of a duplicate provider is copied only into an app-side provider with
            // the same qualified name and only when that name is not yet present.
            for (Element have : children(application))
              if (have.getTagName().equals("provider") && qualify(have.getAttributeNS(ANDROID_NS, "name"), appPkg).equals(qualify(n, lpkg)))
                for (Element md : children(e)) if (!hasMeta(have, md.getAttributeNS(ANDROID_NS, "name"))) have.appendChild(app.importNode(md, true));
          }
          continue;
        }
        Node imported = app.importNode(e, true);
        application.appendChild(imported);
      }
    }
    // Runs on the merged tree, so tools:node="remove" and other tools: attributes are removed from
    // imported library elements too.
    removeToolsAttrs(root);
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    Files.createDirectories(out.getParent());
    t.transform(new DOMSource(app), new StreamResult(out.toFile()));
  }

  static boolean hasMeta(Element provider, String name) {
    for (Element md : children(provider)) if (md.getAttributeNS(ANDROID_NS, "name").equals(name)) return true;
    return false;
  }

  static void removeToolsAttrs(Node n) {
    if (n instanceof Element) {
      Element e = (Element) n;
      NamedNodeMap attrs = e.getAttributes();
      // Iterates backwards because removing an attribute shrinks the live attribute map.
      for (int i = attrs.getLength() - 1; i >= 0; i--) {
        Attr a = (Attr) attrs.item(i);
        if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) e.removeAttributeNode(a);
      }
      // children() returns a separate list, so removing a child during the loop does not skip
      // siblings.
      for (Element c : children(e)) {
        if ("remove".equals(c.getAttributeNS("http://schemas.android.com/tools", "node"))) e.removeChild(c);
        else removeToolsAttrs(c);
      }
    }
  }

  /**
   * With pkg "a.b": ".Foo" gives "a.b.Foo", "Foo" gives "a.b.Foo", "x.Foo" and "" stay unchanged.
   */
  static String qualify(String n, String pkg) {
    if (n.startsWith(".")) return pkg + n;
    if (!n.isEmpty() && !n.contains(".")) return pkg + "." + n;
    return n;
  }

  static Element firstChild(Element e, String tag) {
    for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
    return null;
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    // A null element gives an empty list, so callers can iterate a missing <application> without a
    // check.
    if (e == null) return l;
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
    return l;
  }

  // ---------------------------------------------------------------- files
  static void unzip(Path zip, Path dest) throws IOException {
    Files.createDirectories(dest);
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path p = dest.resolve(e.getName()).normalize();
        // Rejects any entry whose normalized path leaves dest, such as one starting with "../".
        if (!p.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        // Copying from the zip stream stops at the end of the current entry.
        Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse path order deletes every file and child directory before its parent.
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }
}
