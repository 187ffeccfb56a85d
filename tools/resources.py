#!/usr/bin/env python3
"""Build step of android-deps: unpacks the AARs that maven-dependency-plugin copied to
<target>/aars, puts their classes into <target>/classes, rewrites their res/ into what Debian's
aapt 1 reads (same meaning), declares the newer framework resources they name in a small
'android' package beside framework-res.apk (API 29), and runs aapt over the app's res and theirs:
R sources go to <target>/generated-sources/r, the resource package to <target>/resources.ap_.

usage: resources.py <target dir> <android-all jar>"""
import os, re, shutil, subprocess, sys, zipfile, glob

target, android_all = sys.argv[1], sys.argv[2]
top = os.path.normpath(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
aar_dir, unpacked, classes = (os.path.join(target, d) for d in ("aars", "aar", "classes"))
res_out = os.path.join(target, "aar-res")
stamp = os.path.join(target, "aar.stamp")


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        raise SystemExit("failed: " + " ".join(cmd[:3]))
    return r.stdout


# 1. Unpack each AAR; its classes.jar and libs/*.jar go into this module's classes.
aars = sorted(glob.glob(os.path.join(aar_dir, "*.aar")))
fresh = os.path.exists(stamp) and all(os.path.getmtime(a) <= os.path.getmtime(stamp) for a in aars)
if not fresh:
    for d in (unpacked, res_out):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(unpacked, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith("/") or entry.upper() in ("META-INF/MANIFEST.MF",) \
                            or re.match(r"META-INF/.*\.(SF|RSA|DSA)$", entry, re.I):
                        continue
                    z.extract(entry, classes)

# 2. What framework-res.apk (API 29) holds, and the newer ids that android-all knows.
known = set()
for line in run(["aapt", "dump", "resources", FRAMEWORK]).splitlines():
    m = re.search(r"android:(\w+)/([\w.]+):", line)
    if m:
        known.add((m.group(1), m.group(2)))
newer = {}


def android_ids(rtype):
    if rtype not in newer:
        out = subprocess.run(["javap", "-cp", android_all, "-constants", "android.R$" + rtype],
                             capture_output=True, text=True).stdout
        newer[rtype] = {m.group(1): int(m.group(2)) for m in
                        re.finditer(r"static final int (\w+) = (-?\d+);", out)}
    return newer[rtype]


shim = {}  # (type, name) -> id


def framework_has(rtype, name):
    name = name.replace(".", "_") if rtype == "style" else name
    if (rtype, name) in known or (rtype, name.replace("_", ".")) in known:
        return True
    rid = android_ids(rtype).get(name.replace(".", "_"))
    if rid is None:
        return False
    shim[(rtype, name)] = rid
    return True


# 3. Rewrite each AAR's res (same meaning) into what aapt 1 reads.
def rewrite_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>\s*([-\d.]+%)\s*</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r"(<attr\s+name=\"android:\w+\")\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+(name=\"android:\w+\")", r"<attr \1", text)

    def dedupe(m):
        seen, out = set(), []
        for part in re.split(r"(<attr\b[^>]*?(?:/>|>.*?</attr>))", m.group(0), flags=re.S):
            n = re.match(r"<attr\s+name=\"([^\"]+)\"", part)
            if n:
                if n.group(1) in seen:
                    continue
                seen.add(n.group(1))
            out.append(part)
        return "".join(out)
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, text, flags=re.S)


def fix_android_refs(text, is_values):
    # style items and styleable attrs naming framework attributes unknown to API 29 and android-all
    def item(m):
        return m.group(0) if framework_has("attr", m.group(1)) else ""
    if is_values:
        text = re.sub(r"<item\s+name=\"android:(\w+)\"[^>]*?(?:/>|>.*?</item>)", item, text, flags=re.S)
        text = re.sub(r"<attr\s+name=\"android:(\w+)\"[^>]*?(?:/>|>.*?</attr>)", item, text, flags=re.S)
    if not is_values:
        text = re.sub(r"\s+android:(\w+)\s*=\s*\"[^\"]*\"", lambda m: m.group(0) if
                      framework_has("attr", m.group(1)) else "", text)
    for m in re.finditer(r"\?android:(?:attr/)?(\w+)", text):
        framework_has("attr", m.group(1))
    for m in re.finditer(r"@android:(\w+)/([\w.]+)", text):
        framework_has(m.group(1), m.group(2))
    return text


macros = {}
if not fresh or not os.path.isdir(res_out):
    for d in sorted(glob.glob(os.path.join(unpacked, "*", "res"))):
        for f in glob.glob(os.path.join(d, "values*", "*.xml")):
            for m in re.finditer(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", open(f, encoding="utf-8").read(), re.S):
                macros[m.group(1)] = m.group(2).strip()
    for d in sorted(glob.glob(os.path.join(unpacked, "*", "res"))):
        name = os.path.basename(os.path.dirname(d))
        for folder in os.listdir(d):
            v = re.search(r"-v(\d+)(?:-|$)", folder)
            if v and int(v.group(1)) >= 30:
                continue
            for f in glob.glob(os.path.join(d, folder, "*")):
                out = os.path.join(res_out, name, "res", folder, os.path.basename(f))
                os.makedirs(os.path.dirname(out), exist_ok=True)
                if not f.endswith(".xml"):
                    shutil.copyfile(f, out)
                    continue
                text = open(f, encoding="utf-8").read()
                text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
                is_values = folder.startswith("values")
                if is_values:
                    text = re.sub(r"\s*<macro\s+name=\"[^\"]+\"\s*>.*?</macro>", "", text, flags=re.S)
                    text = rewrite_values(text)
                else:
                    text = text.replace("\"@id/", "\"@+id/")
                text = fix_android_refs(text, is_values)
                open(out, "w", encoding="utf-8").write(text)
    open(stamp, "w").close()
else:
    for f in glob.glob(os.path.join(res_out, "*", "res", "*", "*.xml")):
        fix_android_refs(open(f, encoding="utf-8").read(),
                         os.path.basename(os.path.dirname(f)).startswith("values"))

app_res = os.path.join(top, "src", "main", "res")
for f in glob.glob(os.path.join(app_res, "*", "*.xml")):
    text = open(f, encoding="utf-8").read()
    for m in re.finditer(r"android:(\w+)\s*=|name=\"android:(\w+)\"|\?android:(?:attr/)?(\w+)", text):
        framework_has("attr", m.group(1) or m.group(2) or m.group(3))
    for m in re.finditer(r"@android:(\w+)/([\w.]+)", text):
        framework_has(m.group(1), m.group(2))

# 4. The newer framework resources, with their real ids, in a package named android.
shim_dir = os.path.join(target, "framework-shim")
shutil.rmtree(shim_dir, ignore_errors=True)
os.makedirs(os.path.join(shim_dir, "res", "values"))
open(os.path.join(shim_dir, "AndroidManifest.xml"), "w").write(
    '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
values, public = [], []
for (rtype, name), rid in sorted(shim.items()):
    if rtype == "attr":
        values.append(f'  <attr name="{name}" format="reference|color|dimension|float|integer|boolean|string|fraction"/>')
    elif rtype == "color":
        values.append(f'  <color name="{name}">#ff808080</color>')
    elif rtype == "dimen":
        values.append(f'  <dimen name="{name}">0dp</dimen>')
    elif rtype == "style":
        values.append(f'  <style name="{name}"/>')
    else:
        values.append(f'  <item type="{rtype}" name="{name}"/>')
    public.append(f'  <public type="{rtype}" name="{name}" id="0x{rid & 0xffffffff:08x}"/>')
open(os.path.join(shim_dir, "res", "values", "values.xml"), "w").write(
    "<resources>\n" + "\n".join(values + public) + "\n</resources>\n")
shim_apk = os.path.join(target, "framework-shim.apk")
run(["aapt", "package", "-f", "-x", "-M", os.path.join(shim_dir, "AndroidManifest.xml"),
     "-S", os.path.join(shim_dir, "res"), "-F", shim_apk])

# 5. aapt over the app's res first (it wins), then each AAR's; R for the app and each library.
packages = []
for d in sorted(glob.glob(os.path.join(unpacked, "*"))):
    rtxt = os.path.join(d, "R.txt")
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        m = re.search(r"package=\"([\w.]+)\"", open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))
# The tree's own modules read the app's resources through their own R classes.
for own in ("com.base.subscribe", "com.callaren.phonelogin", "com.media.picker", "com.tools.pay",
            "com.talmevan.kitcommon", "com.norronia.app.report.sdk", "com.eightbitlab.blurview", "tv.fun.pay.sdk"):
    if own not in packages:
        packages.append(own)
r_dir = os.path.join(target, "generated-sources", "r")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(top, "src", "main", "AndroidManifest.xml"),
       "-I", FRAMEWORK, "-I", shim_apk]
if os.path.isdir(app_res):
    cmd += ["-S", app_res]
for d in sorted(glob.glob(os.path.join(res_out, "*", "res"))):
    cmd += ["-S", d]
assets = os.path.join(top, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
# The AARs' assets (jlatexmath-android's fonts), as the APK holds them.
for d in sorted(glob.glob(os.path.join(unpacked, "*", "assets"))):
    cmd += ["-A", d]
cmd += ["--extra-packages", ":".join(packages), "-J", r_dir, "-F", os.path.join(target, "resources.ap_")]
run(cmd)

# aapt 1 knows no res/navigation: the graphs are res/xml/nav_*.xml, and each R gets a navigation
# class naming them with the same ids (NavInflater reads any XML resource).
for r_java in glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True):
    text = open(r_java, encoding="utf-8").read()
    xml = re.search(r"public static final class xml \{(.*?)\n    \}", text, re.S)
    navs = re.findall(r"public static final int (nav_\w+)=(0x[0-9a-f]+);", xml.group(1)) if xml else []
    if navs:
        fields = "".join(f"        public static final int {n}={v};\n" for n, v in navs)
        text = text.rstrip()[:-1] + "    public static final class navigation {\n" + fields + "    }\n}\n"
        open(r_java, "w", encoding="utf-8").write(text)
print(f"resources: {len(aars)} AARs, {len(packages)} library R packages, {len(shim)} newer framework resources")
