#!/usr/bin/env python3
"""Recomputes the 'not yet in the build' part of left-out.txt: compiles src/main/java (less the
files left out for good, the lines with a '# why') and stubs/java with kotlinc and javac, leaves
out the files with errors, and repeats until the rest compiles. Run after `mvn install` (it takes
the class path and the Kotlin compiler from ~/.m2). usage: tools/left_out.py"""
import glob, os, re, shutil, subprocess, tempfile

top = os.path.normpath(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
src, stubs = os.path.join(top, "src/main/java"), os.path.join(top, "stubs/java")
m2 = os.path.expanduser("~/.m2/repository/org/jetbrains")
kc = ":".join(glob.glob(p)[0] for p in (
    m2 + "/kotlin/kotlin-compiler-embeddable/2.2.21/*.jar", m2 + "/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar",
    m2 + "/kotlin/kotlin-script-runtime/2.2.21/*.jar", m2 + "/kotlin/kotlin-daemon-embeddable/2.2.21/*.jar",
    m2 + "/annotations/13.0/*.jar", m2 + "/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*-1.8.0.jar",
    m2 + "/kotlin/kotlin-reflect/1.6.10/*.jar"))
work = tempfile.mkdtemp()
subprocess.run(["mvn", "-B", "-q", "-o", "-pl", "app", "dependency:build-classpath",
                "-Dmdep.outputFile=" + work + "/cp.txt"], cwd=top, check=True)
cp = open(work + "/cp.txt").read().strip()
lines = open(os.path.join(top, "left-out.txt"), encoding="utf-8").read().splitlines()
good = [l for l in lines if "#" in l and l.split("#", 1)[0].strip()]
perm = {l.split("#", 1)[0].strip() for l in good}
files = [os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs if f.endswith((".kt", ".java"))]
files += ["stubs/java/" + os.path.relpath(os.path.join(d, f), stubs) for d, _, fs in os.walk(stubs) for f in fs if f.endswith((".kt", ".java"))]
files = [f for f in files if f not in perm]
out, error = set(), re.compile(r"^(?:.*?/)?(src|stubsrc)/([^:\n]+\.(?:kt|java)):\d+(?::\d+)?: error", re.M)
while True:
    for d in ("src", "stubsrc", "out", "jout"):
        shutil.rmtree(os.path.join(work, d), ignore_errors=True)
    for f in files:
        if f in out:
            continue
        stub = f.startswith("stubs/java/")
        dst = os.path.join(work, "stubsrc" if stub else "src", f[len("stubs/java/"):] if stub else f)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.join(top, f) if stub else os.path.join(src, f), dst)
    def bad_of(text):
        return {("stubs/java/" if m.group(1) == "stubsrc" else "") + m.group(2) for m in error.finditer(text)}
    r = subprocess.run(["java", "-Xmx12g", "-Xss8m", "-cp", kc, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                        "-d", "out", "-cp", cp, "-jvm-target", "17", "-no-stdlib", "-no-reflect", "-nowarn",
                        "-Xnullability-annotations=@android.annotation:warn", "-Xallow-kotlin-package",
                        "-Xsuppress-version-warnings", "src", "stubsrc"], cwd=work, capture_output=True, text=True)
    bad = bad_of(r.stdout + r.stderr)
    if not bad and r.returncode != 0:
        raise SystemExit(r.stdout[-3000:] + r.stderr[-3000:])
    if not bad:
        java = [os.path.join(dp, f) for root in ("src", "stubsrc") for dp, _, fs in os.walk(os.path.join(work, root)) for f in fs if f.endswith(".java")]
        open(work + "/java.txt", "w").write("\n".join(java))
        r = subprocess.run(["javac", "-J-Xmx6g", "-nowarn", "-proc:none", "-Xmaxerrs", "1000000", "-encoding", "UTF-8",
                            "-d", "jout", "-cp", cp + ":out", "@java.txt"], cwd=work, capture_output=True, text=True)
        bad = bad_of(r.stdout + r.stderr)
        if not bad and r.returncode != 0:
            raise SystemExit(r.stdout[-3000:] + r.stderr[-3000:])
    if not bad:
        break
    out |= bad
    print(f"{len(bad)} files with errors; {len(out)} left out", flush=True)
head = [l for l in lines if l.startswith("#") and "Not yet in the build" not in l]
with open(os.path.join(top, "left-out.txt"), "w", encoding="utf-8") as w:
    w.write("\n".join(head[:2]) + "\n\n" + head[2] + "\n" if len(head) > 2 else "")
    w.write("\n".join(sorted(good)) + "\n\n")
    w.write("# --- Not yet in the build: they still miss classes, members or resources, or use files that do ---\n")
    w.write("".join(f + "\n" for f in sorted(out)))
shutil.rmtree(work)
print(f"{len(files) - len(out)} files compile; {len(out)} not yet in the build")
