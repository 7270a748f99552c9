// Run by gmavenplus-plugin in generate-sources, with `project`, `session` and `log` bound.
// 1. unpack every resolved AAR (any scope) and put its classes.jar (+ libs/*.jar) on Maven's class paths
// 2. copy each AAR's res/ through a filter that aapt v1 (Debian, framework API 29) accepts
// 3. aapt package: target/resources.ap_, the app's R.java, R.txt
// 4. R.java for every library package (symbols from its R.txt, ids from the app's R.txt)
// 5. com/android/tools/test_config.properties for Robolectric (binary resources)
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def props = new Properties(); props.putAll(project.properties); props.putAll(session.userProperties)   // -Dx=y wins
def base = project.basedir
def target = new File(project.build.directory)
def aapt = props['aapt.executable'] ?: 'aapt'
def framework = props['aapt.framework'] ?: '/usr/share/android-framework-res/framework-res.apk'
def srcManifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def appAssets = new File(base, 'src/main/assets')
def genDir = new File(target, 'generated-sources/r')
def aarDir = new File(target, 'aars')
def resOut = new File(target, 'aar-res')
def apk = new File(target, 'resources.ap_')

def aaptWorks = { try { [aapt, 'version'].execute().waitFor() == 0 } catch (IOException ignored) { false } }
if (!new File(framework).file || !aaptWorks())
    throw new IllegalStateException("needs Debian's aapt and $framework: apt-get install -y aapt android-framework-res")

// the manifest aapt and Robolectric read
def manifest = new File(target, 'AndroidManifest.xml')
target.mkdirs(); manifest.setText(srcManifest.getText('UTF-8'), 'UTF-8')

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath + File.separator)) return
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { Files.copy(it, f.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        }
    }
}

// ---- 1. AARs -> class path -------------------------------------------------------------
def classpathHandler = new DefaultArtifactHandler('jar')
classpathHandler.addedToClasspath = true
classpathHandler.language = 'java'
def libs = []   // [pkg, dir]
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.groupId}.${a.artifactId}")
    def stamp = new File(dir, '.from')
    if (!stamp.file || stamp.text != a.file.path) {
        dir.deleteDir(); unzip(a.file, dir); stamp.text = a.file.path
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = classpathHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}-libs-${j.name - '.jar'}", a.version, a.scope, 'jar', null, classpathHandler)
        x.file = j
        extra << x
    }
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    libs << [pkg, dir]
}
// each mojo re-filters project.artifacts from the resolved set: add the libs/*.jar there
project.resolvedArtifacts = new LinkedHashSet(project.artifacts) + extra

// ---- 2. resource filter for aapt v1 --------------------------------------------------------
def knownAndroidAttrs = [] as Set
def dump = [aapt, 'dump', 'resources', framework].execute()
dump.inputStream.eachLine { l -> def m = l =~ /spec resource 0x\w+ android:attr\/(\w+)/; if (m) knownAndroidAttrs << m[0][1] }
dump.waitFor()
if (knownAndroidAttrs.size() < 1000) throw new IllegalStateException("cannot read attrs of $framework with $aapt")
def unknownSeen = [] as SortedSet
def unknown = { String n -> def u = !knownAndroidAttrs.contains(n); if (u) unknownSeen << n; u }
def tooNew = ~/.*-v([3-9][0-9]|[1-9][0-9][0-9])$/     // qualifiers v30 and up: framework-res here is API 29
def resDirs = [appRes] + libs.collect { new File(it[1], 'res') }
def macros = [:]
resDirs.findAll { it.directory }.each { r ->
    r.eachDirMatch(~/values.*/) { d -> d.eachFileMatch(~/.*\.xml/) { f ->
        (f.getText('UTF-8') =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2] }
    } }
}
def filter = { String text, boolean values ->
    def t = text.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
    t = t.replaceAll(/@macro\/([\w.]+)/) { all, n -> macros[n] ?: all }
    t = t.replaceAll(/<id name=("[^"]+")\s*\/>/, '<item type="id" name=$1/>')
    t = t.replaceAll(/<dimen name="([^"]+)">([^<]*%p?)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
    // <attr name="android:x" format=".."/> in a declare-styleable: aapt v1 refuses a format on a framework attr
    t = t.replaceAll(/<attr\b[^>]*name="android:\w+"[^>]*>/) { tag -> tag.replaceAll(/\s+format="[^"]*"/, '') }
    // framework attrs newer than API 29 (android:lStar ...): a local attr keeps the R.styleable field name
    t = t.replaceAll(/<attr name="android:(\w+)"\s*\/>/) { all, n -> unknown(n) ? "<attr name=\"android_$n\" format=\"float\"/>" : all }
    t = t.replaceAll(/\s*<item name="android:(\w+)">[^<]*<\/item>/) { all, n -> unknown(n) ? '' : all }
    t = t.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, n -> unknown(n) ? '' : all }
    if (!values) t = t.replace('"@id/', '"@+id/')   // aapt v1 wants an id defined before a plain @id/ use
    t
}
resOut.deleteDir()
def sArgs = []
def dropped = 0
resDirs.eachWithIndex { r, i ->
    if (!r.directory || !r.list()) return
    def out = new File(resOut, i == 0 ? '_app' : libs[i - 1][1].name)
    r.eachDir { d ->
        if (d.name ==~ tooNew) { dropped++; log.debug("aapt v1: dropped $d"); return }
        def od = new File(out, d.name); od.mkdirs()
        d.eachFile { f ->
            def o = new File(od, f.name)
            if (f.name.endsWith('.xml')) o.setText(filter(f.getText('UTF-8'), d.name.startsWith('values')), 'UTF-8')
            else Files.copy(f.toPath(), o.toPath(), StandardCopyOption.REPLACE_EXISTING)
        }
    }
    sArgs += ['-S', out.path]
}

// ---- 3. aapt ------------------------------------------------------------------------------
genDir.deleteDir(); genDir.mkdirs()
def symDir = new File(target, 'r-txt'); symDir.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path, '-I', framework,
           '-J', genDir.path, '--output-text-symbols', symDir.path, '-F', apk.path] + sArgs
if (appAssets.directory) cmd += ['-A', appAssets.path]
def p = cmd.execute()
def err = new StringBuilder(); p.consumeProcessOutput(err, err)
if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err\n${cmd.join(' ')}")

// ---- 4. R classes of the libraries ---------------------------------------------------------
def ids = [:]   // "type name" -> [javaType, value]
new File(symDir, 'R.txt').eachLine { l ->
    def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m) ids["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
def appPkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
def rCount = 0
libs.groupBy { it[0] }.each { pkg, group ->
    if (pkg == appPkg) return
    def byType = new TreeMap<String, Map<String, String>>()   // type -> name -> int | int[]
    def add = { String jt, String t, String n -> byType.computeIfAbsent(t) { new TreeMap() }[n] = jt }
    def rTxts = group.collect { new File(it[1], 'R.txt') }
    if (rTxts.every { it.file }) {
        rTxts.each { it.eachLine { l -> def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /; if (m) add(m[0][1], m[0][2], m[0][3]) } }
    } else {
        ids.each { k, v -> def (t, n) = k.split(' '); add(v[0], t, n) }
    }
    if (byType.isEmpty()) return
    def src = new StringBuilder("package $pkg;\n\npublic final class R {\n  private R() {}\n")
    byType.each { type, names ->
        src << "  public static final class $type {\n    private $type() {}\n"
        names.each { n, jt ->
            // a symbol aapt did not produce (only in a dropped -v30+ folder, or stale in the AAR's R.txt): 0 / empty
            def v = ids["$type $n"]?.get(1) ?: (jt == 'int' ? '0' : '{ }')
            src << "    public static final $jt $n = $v;\n"
        }
        src << '  }\n'
    }
    src << '}\n'
    def f = new File(genDir, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs(); f.text = src.toString(); rCount++
}
project.addCompileSourceRoot(genDir.path)

// ---- 5. Robolectric's build-system API --------------------------------------------------------
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def cfgProps = new Properties()
cfgProps['android_merged_manifest'] = manifest.absolutePath
cfgProps['android_resource_apk'] = apk.absolutePath
cfgProps['android_custom_package'] = appPkg
cfg.withWriter('UTF-8') { cfgProps.store(it, 'written by build/android.groovy') }
log.info("android: ${libs.size()} AARs on the class path; ${sArgs.size() / 2} res dirs (${dropped} -v30+ folders dropped, " +
        "android attrs unknown to API 29 rewritten: ${unknownSeen ?: 'none'}) -> ${apk.name}; R.java for $appPkg and $rCount library packages")
